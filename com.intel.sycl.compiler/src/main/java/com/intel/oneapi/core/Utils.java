package com.intel.oneapi.core;

import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.oneapi.core.product.IntelProduct;
import com.intel.oneapi.core.product.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.runtime.CoreException;

/**
 * Shared helpers for version layout checks, running commands, reading files and per-configuration
 * compiler ids.
 */
public class Utils {

    /** Orders products oldest first by their full package version, so the last one is the latest. */
    public static final Comparator<IntelProduct> INTEL_PRODUCT_COMPARATOR =
            Comparator.comparing(product -> new Version(product.getVersion()));

    public static boolean isEmptyText(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Releases before 2024 use the older layout, with the files of a version under its target-OS
     * folder, e.g. "compiler/2023.2.0/linux".
     */
    public static boolean isV1LayoutProductVersion(String majorVersion) {
        // majorVersion must be all digits. Something like "latest" makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(majorVersion) < Version.V2024_0.getMajorVersion();
    }

    /**
     * Runs the command and returns the lines it prints. A command that cannot run gives an empty list.
     */
    public static List<String> getCmdOutputLines(String command, String[] args) {
        List<String> commandLine = new ArrayList<>();
        commandLine.add(command);
        commandLine.addAll(Arrays.asList(args));
        List<String> lines = new ArrayList<>();
        try {
            // Standard error is discarded so only standard output is collected, and so error
            // output cannot fill a pipe that nobody reads.
            Process process = new ProcessBuilder(commandLine).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null)
                    lines.add(line);
            }
            // The wait comes after all output has been read, because waiting first could block on
            // a full output pipe.
            process.waitFor();
        } catch (IOException e) {
            Logger.info(e);
            return new ArrayList<>();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the lines read so far are still returned.
            Thread.currentThread().interrupt();
        }
        return lines;
    }

    /**
     * Returns the content of the file, or "" when it cannot be read.
     */
    public static String getFileContent(String path) {
        try {
            // The whole file is read into memory and decoded as UTF-8. A missing file and a read
            // error both give "".
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Returns true if any element of the toolchain's hierarchy matches id */
    public static boolean isBasedOnToolchainId(IToolChain toolchain, String id) {
        return CdtUtils.isBasedOnToolchainId(toolchain, id);
    }

    /** Returns the compiler id stored for this IConfiguration under the storage name */
    public static String getCurrentIntelCompilerId(IConfiguration configuration, String storageName) {
        // configuration description where custom settings are stored in the project file.
        ICConfigurationDescription confd = ManagedBuildManager.getDescriptionForConfiguration(configuration);

        try {
            // Reads without creating storage, so the project file is not modified just by reading.
            // A missing entry yields null.
            ICStorageElement storage = confd.getStorage(storageName, false);
            if (storage == null)
                return null;
            return storage.getValue();
        } catch (CoreException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores the compiler id for this IConfiguration under the storage name */
    public static void setCurrentIntelCompilerId(IConfiguration configuration, String id, String storageName) {
        // configuration description where custom settings are stored in the project file.
        ICConfigurationDescription confd = ManagedBuildManager.getDescriptionForConfiguration(configuration);

        try {
            // The storage is created on demand. Storing null clears the selection.
            ICStorageElement storage = confd.getStorage(storageName, true);
            storage.setValue(id);
        } catch (CoreException | NullPointerException e) {
            // did we fail to create storage?
            e.printStackTrace();
        }
    }
}
