/*
 * Checks that picking an installed compiler sets each tool's command and whether its fsycl option
 * is used. JUnit makes a new instance for each test, so the fields fetch the Debug configuration,
 * its tools and both options again every time.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intel.dpcpp.compiler.SyclProject;
import com.intel.dpcpp.compiler.utils.CdtUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.junit.jupiter.api.Test;

class FsyclApplicabilityCalculatorTest {

	private final IConfiguration cfg = SyclProject.configuration("Debug");
	private final ITool compiler = CdtUtils.getCompilerTool(cfg);
	private final ITool linker = CdtUtils.getLinkerTool(cfg);
	private final IOption compilerFsycl = SyclProject.option(cfg, "com.intel.sycl.compiler.general.fsycl");
	private final IOption linkerFsycl = SyclProject.option(cfg, "com.intel.sycl.linker.general.fsycl");

	/**
	 * Asks the option's own calculator, passing the tool that holds the option.
	 */
	private boolean used(ITool tool, IOption option) {
		return option.getApplicabilityCalculator().isOptionUsedInCommandLine(cfg, tool, option);
	}

	@Test
	void compilersFrom2023UseIcpxWithFsyclOlderOnesDpcppWithout() {
		InstalledCompilers.select(cfg, "2025.0.0");
		assertTrue(used(compiler, compilerFsycl));
		assertTrue(used(linker, linkerFsycl));
		assertEquals("icpx", compiler.getToolCommand());
		assertEquals("icpx", linker.getToolCommand());

		// Picking an older release in the same configuration must flip all four results, so they
		// follow the current selection, not the first one.
		InstalledCompilers.select(cfg, "2022.2.0");
		assertFalse(used(compiler, compilerFsycl));
		assertFalse(used(linker, linkerFsycl));
		assertEquals("dpcpp", compiler.getToolCommand());
		assertEquals("dpcpp", linker.getToolCommand());
	}
}
