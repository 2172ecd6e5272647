/*
 * Checks how PerflibPathUtils picks a library's layout from the version in its folder name, and
 * how it follows a latest link to the versioned folder behind it. JUnit gives each test its own
 * temporary root.
 */
package com.intel.oneapi.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intel.oneapi.core.PerflibPathUtils.LibProduct;
import com.intel.oneapi.core.PerflibPathUtils.PathType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PerflibPathUtilsTest {

    @TempDir
    Path root;

    private List<String> pathsFor(String folder) throws IOException {
        Path dir = Files.createDirectories(root.resolve(folder));
        // The folder is created first, and its path is passed with a trailing slash. v1 and v2
        // stand for the sub-paths of the two layouts, and 2023.2.0 is the last version that uses
        // the first.
        return PerflibPathUtils.evaluatePathByVersion(dir + "/", new LinkedList<>(List.of("v1")),
                new LinkedList<>(List.of("v2")), "2023.2.0");
    }

    @Test
    void versionsAboveTheLastV1VersionUseTheV2Layout() throws IOException {
        assertEquals(List.of(root + "/2023.2.0/v1"), pathsFor("2023.2.0"));
        assertEquals(List.of(root + "/2023.2.1/v2"), pathsFor("2023.2.1"));
        // 2023.10 counts as newer than 2023.2.0 because each part is compared as a number, since
        // 10 > 2. The -beta suffix below does not stop 2024.0 from counting.
        assertEquals(List.of(root + "/2023.10/v2"), pathsFor("2023.10"));
        assertEquals(List.of(root + "/2024.0-beta/v2"), pathsFor("2024.0-beta"));
        assertEquals(List.of(root + "/2021.1/v1"), pathsFor("2021.1"));
        // A folder name with no version gives an empty list.
        assertEquals(List.of(), pathsFor("latest-build"));
    }

    @Test
    void latestLinkIsJudgedByTheFolderItPointsTo() throws IOException {
        Files.createDirectories(root.resolve("dal/2024.0"));
        Files.createSymbolicLink(root.resolve("dal/latest"), root.resolve("dal/2024.0"));
        String latest = root + "/dal/latest/";

        // The link resolves to 2024.0, so DAL gets two include paths, the deeper one first.
        assertEquals(List.of(latest + "include/dal", latest + "include"),
                PerflibPathUtils.getPerflibPath(latest, LibProduct.DAL, PathType.INCLUDE));
        // A latest link that does not exist gives no paths.
        assertEquals(List.of(), PerflibPathUtils.getPerflibPath(root + "/tbb/latest/", LibProduct.TBB, PathType.LIBRARY));
    }
}
