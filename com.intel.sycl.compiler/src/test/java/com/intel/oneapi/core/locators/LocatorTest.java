/*
 * Checks ConfigLocator for a compiler component set up by component(). It tests how record ids are
 * built from versions, which records createRecord refuses, and how locate finds installs through
 * an install history that OneApiTree writes.
 */
package com.intel.oneapi.core.locators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.intel.oneapi.core.OneApiTree;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocatorTest {

    @TempDir
    Path temp;

    private final ConfigLocator locator = new ConfigLocator(component());

    private static OneAPIComponent component() {
        OneAPIComponent component = new OneAPIComponent();
        component.setIdPrefix("intel-oneapi-dpcpp-cpp-");
        component.setComponentName("compiler");
        component.setCommandName("icpx");
        component.setTargetOs("linux");
        return component;
    }

    @Test
    void recordIdsCarryTheVersionAndSuffix() {
        // For 2024.0 the id is the prefix, 2024-0, -2024.0, -000 and .x86_64. For 2024.0.1-beta
        // the first part keeps its dots and .beta goes before .x86_64.
        assertEquals("intel-oneapi-dpcpp-cpp-2024-0-2024.0-000.x86_64", locator.buildRecordId("2024.0"));
        assertEquals("intel-oneapi-dpcpp-cpp-2024.0.1-2024.0.1-000.beta.x86_64", locator.buildRecordId("2024.0.1-beta"));

        assertNotNull(locator.createRecord(locator.buildRecordId("2023.2.0"), "/opt/compiler/2023.2.0/linux"));
        // An id that is only the prefix, or an empty location, gives null.
        assertNull(locator.createRecord("intel-oneapi-dpcpp-cpp", "/opt/compiler/2023.2.0/linux"));
        assertNull(locator.createRecord(locator.buildRecordId("2023.2.0"), ""));
    }

    @Test
    void versionComesFromTheDriverOutputOrTheOlderFolderName() throws IOException {
        Path root = temp.resolve("oneapi");
        // Only this install gets an icpx driver; 2023.2.0 goes under the older linux layout with
        // no driver.
        Path v2 = OneApiTree.addCompiler(root, "2024.1", "icpx");
        Path v1 = OneApiTree.addCompiler(root, "2023.2.0");
        // no driver to run: no version, no record
        OneApiTree.addCompiler(root, "2024.2");
        OneApiTree.setInstallHistory(temp.resolve("home"), root);

        // locate reaches the root through the history written just above, with user.home pointing
        // at the temporary home.
        List<ComponentRecord> records = locator.locate();

        // There are two records. 2024.1 is read as 2024.1.0 from its driver, and 2023.2.0 comes
        // from its folder name.
        assertEquals(2, records.size());
        assertEquals(new ComponentRecord("intel-oneapi-dpcpp-cpp-2024-1-0-2024.1.0-000.x86_64", v2.toString()),
                records.stream().filter(r -> r.location.equals(v2.toString())).findFirst().get());
        assertEquals(new ComponentRecord("intel-oneapi-dpcpp-cpp-2023-2-0-2023.2.0-000.x86_64", v1.toString()),
                records.stream().filter(r -> r.location.equals(v1.toString())).findFirst().get());
    }
}
