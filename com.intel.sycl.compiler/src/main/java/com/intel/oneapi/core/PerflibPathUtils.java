package com.intel.oneapi.core;

import com.intel.oneapi.core.product.Version;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.function.Consumer;
import java.util.regex.Pattern;

public class PerflibPathUtils {

    public enum PathType {
        INCLUDE,
        LIBRARY
    }
    public enum LibProduct {
        TBB, IPP, DAL, MKL, DPL, IPPCP
    }

    /**
     * Generates product paths based on the given root directory, product, and path type.
     *
     * This method handles general cases for product paths, considering both version 1 and version 2 layouts.
     * It includes special cases (the include paths of TBB, IPP, MKL and IPPCP) that are returned directly
     * without version evaluation.
     *
     * @param root '$ONEAPI_ROOT/$PRODUCT/' - e.g., '/opt/intel/oneapi/mkl/'. This parameter specifies the root directory
     *             of the product.
     * @param product The product for which the path is being generated, chosen from predefined library products.
     * @param type The type of path to generate (e.g., INCLUDE, LIBRARY).
     * @return A list of paths corresponding to the given root and product. If not a special case, the latest folder
     *         is checked against the v1 layout, and appropriate include and lib paths are set accordingly.
     */
    public static LinkedList<String> getPerflibPath(String root, LibProduct product, PathType type) {
        // v1 holds the subpaths used up to and including lastLibVersionInV1, and v2 holds those
        // used above it.
        LinkedList<String> v1LibInternal = new LinkedList<>();
        LinkedList<String> v2LibInternal = new LinkedList<>();
        String lastLibVersionInV1 = "";
        LinkedList<String> paths = new LinkedList<>();

        // The INCLUDE paths of TBB, IPP, MKL and IPPCP return at once, without checking the folder
        // version. Every other case falls through to evaluatePathByVersion.
        switch (product) {
            case TBB:
                lastLibVersionInV1 = "2021.10.0";
                switch (type) {
                    case INCLUDE:
                        paths.add(root + "include");
                        return paths; //special case
                    case LIBRARY:
                        v1LibInternal.add("lib/intel64/gcc4.8");
                        v2LibInternal.add("lib");
                        break;
                    default:
                        break;
                }
                break;
            case IPP:
                lastLibVersionInV1 = "2021.9.0";
                switch (type) {
                    case INCLUDE:
                        paths.add(root + "include");
                        return paths; //special case
                    case LIBRARY:
                        v1LibInternal.add("lib/intel64");
                        v2LibInternal.add("lib");
                        break;
                    default:
                        break;
                }
                break;
            case DAL:
                lastLibVersionInV1 = "2023.2.0";
                switch (type) {
                    case INCLUDE:
                        v1LibInternal.add("include");
                        v2LibInternal.add("include/dal");
                        v2LibInternal.add("include");
                        break;
                    case LIBRARY:
                        v1LibInternal.add("lib/intel64");
                        v2LibInternal.add("lib");
                        break;
                    default:
                        break;
                }
                break;
            case MKL:
                lastLibVersionInV1 = "2023.2.0";
                switch (type) {
                    case INCLUDE:
                        paths.add(root + "include");
                        return paths; //special case
                    case LIBRARY:
                        v1LibInternal.add("lib/intel64");
                        v2LibInternal.add("lib");
                        break;
                    default:
                        break;
                }
                break;
            case DPL:
                lastLibVersionInV1 = "2022.2.0";
                // DPL has no LIBRARY entry, so a LIBRARY request returns an empty list.
                switch (type) {
                    case INCLUDE:
                        v1LibInternal.add("linux/include");
                        v2LibInternal.add("include");
                        break;
                    default:
                        break;
                }
                break;
            case IPPCP:
                lastLibVersionInV1 = "2021.8.0";
                switch (type) {
                    case INCLUDE:
                        // Unlike the other products this adds a slash, so a root that ends in "/"
                        // yields a double slash.
                        paths.add(root + "/include");
                        return paths; //special case
                    case LIBRARY:
                        v1LibInternal.add("lib/intel64");
                        v2LibInternal.add("lib");
                        break;
                    default:
                        break;
                }
                break;
            default:
                // should never happen
                break;
        }

        // An empty v1 or v2 list here gives an empty result.
        return evaluatePathByVersion(root, v1LibInternal, v2LibInternal, lastLibVersionInV1);
    }

    /**
     * Evaluates and generates paths based on the version of the latest library folder.
     *
     * This method checks the version of the latest library folder to determine whether to use paths for v1 or v2 layout.
     * It uses regular expressions to validate the folder name format and compares it with the last known v1 version.
     * The resulting paths are constructed by appending internal paths to the given base path.
     *
     * @param latestLib The base path of the latest product folder.
     * @param v1LibInternal A list of internal paths associated with the v1 layout.
     * @param v2LibInternal A list of internal paths associated with the v2 layout.
     * @param lastLibVersionInV1 The version of the last known product to use the v1 layout.
     * @return A list of evaluated paths based on the version of the latest library folder.
     *         If the folder name format is valid, paths are generated; otherwise, an empty list is returned.
     */
    public static LinkedList<String> evaluatePathByVersion(String latestLib, LinkedList<String> v1LibInternal, LinkedList<String> v2LibInternal, String lastLibVersionInV1) {
        // Returns an empty list when the path can't be resolved, isn't a directory, or its name
        // isn't a version.
        LinkedList<String> paths = new LinkedList<>();
        File canonicalDir = null;
        try {
            // Resolving the canonical path follows a symlink such as "latest" to the real version
            // folder, so the folder's own name can be compared.
            canonicalDir = new File(latestLib).getCanonicalFile();
        } catch (IOException e) {
            return paths; //is empty
        }
        if (canonicalDir == null || !canonicalDir.exists() || !canonicalDir.isDirectory()) {
            return paths; //if not a directory, return empty paths
        }

        String folderName = canonicalDir.getName();
        // Accepts "2024.0", "2023.2.1" or "2024.0-beta" style names, but not "latest".
        String versionFolderRegex = "^(\\d+\\.\\d+)(\\.\\d+)?(-.+)?$";
        if (!Pattern.matches(versionFolderRegex, folderName)) {
            return paths; //is empty
        }
        Version curVer = new Version(folderName);
        Version v1Ver = new Version(lastLibVersionInV1);
        // Only a version strictly greater than the last v1 version selects v2. An equal version
        // such as "2023.2.0" stays on v1.
        int isCanonicalFolderNameHigherThanVersion = curVer.compareTo(v1Ver);

        // Paths are built from latestLib as given, not from the canonical path, so a symlinked
        // root is kept in the result. latestLib has to end with a separator.
        final Consumer<String> addPath = (internalPath -> paths.add(latestLib + internalPath));
        if (isCanonicalFolderNameHigherThanVersion > 0) {
            //Folder in use is v2
            v2LibInternal.forEach(addPath);
        } else {
            //Folder in use is v1
            v1LibInternal.forEach(addPath);
        }
        return paths;
    }

}
