package com.intel.oneapi.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Builds oneAPI install trees for tests, with the stand-in compiler driver of stubs/oneapi.
 */
public class OneApiTree {

    /**
     * Resolved against the working directory, so tests must run from a folder beside stubs.
     */
    private static final Path DRIVER = Paths.get("../stubs/oneapi/compiler/2025.0/bin/icpx");

    /**
     * Adds compiler/<version> with the given drivers in its bin folder; a release before 2024 gets
     * the older layout, under linux. Returns the install folder.
     */
    public static Path addCompiler(Path root, String version, String... drivers) throws IOException {
        Path install = root.resolve("compiler").resolve(version);
        // Only the part before the first dot decides the layout: "2023" for "2023.2.0".
        if (Utils.isV1LayoutProductVersion(version.split("\\.")[0]))
            install = install.resolve("linux");
        // With no drivers the bin folder stays empty, which gives an install with nothing to run.
        Path bin = Files.createDirectories(install.resolve("bin"));
        for (String driver : drivers)
            Files.copy(DRIVER, bin.resolve(driver), StandardCopyOption.COPY_ATTRIBUTES);
        return install;
    }

    /** Adds <library>/<version> with a "latest" link to it. */
    public static void addLibrary(Path root, String library, String version) throws IOException {
        Path folder = Files.createDirectories(root.resolve(library).resolve(version));
        // Throws if "latest" already exists, so each library takes one version per root.
        Files.createSymbolicLink(root.resolve(library).resolve("latest"), folder);
    }

    /** Makes home the user's home, with an install history that names the roots. */
    public static void setInstallHistory(Path home, Path... roots) throws IOException {
        // One object per root, as [{"installdir": "/a"}, {"installdir": "/b"}].
        String entries = Arrays.stream(roots).map(root -> "{\"installdir\": \"" + root + "\"}")
                .collect(Collectors.joining(", "));
        Files.createDirectories(home.resolve(".intel"));
        Files.writeString(home.resolve(".intel/intel-sw-install-history.json"), "[" + entries + "]");
        // This sets user.home for the rest of the JVM; nothing here sets it back.
        System.setProperty("user.home", home.toString());
    }
}
