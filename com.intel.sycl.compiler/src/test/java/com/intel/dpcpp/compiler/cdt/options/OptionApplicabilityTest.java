/*
 * Checks how linker options take their state from compiler options. Each test sets compiler
 * options through SyclProject.set and then asks the options' applicability calculators. The MKL
 * test shows a boolean switch deciding which of two enumerated options each tool uses.
 */
package com.intel.dpcpp.compiler.cdt.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intel.dpcpp.compiler.SyclProject;
import com.intel.dpcpp.compiler.utils.CdtUtils;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.junit.jupiter.api.Test;

class OptionApplicabilityTest {

	private final IConfiguration cfg = SyclProject.configuration("Debug");
	private final ITool compiler = CdtUtils.getCompilerTool(cfg);
	private final ITool linker = CdtUtils.getLinkerTool(cfg);

	/**
	 * The option is looked up again on every call, so the check always sees the latest value set
	 * in the configuration.
	 */
	private boolean used(ITool tool, String optionId) {
		IOption option = SyclProject.option(cfg, optionId);
		return option.getApplicabilityCalculator().isOptionUsedInCommandLine(cfg, tool, option);
	}

	@Test
	void linkerOptionsTakeTheValueOfTheirCompilerOption() throws BuildException {
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qipp", "qperflibs.qipp.crypto");
		SyclProject.set(cfg, "com.intel.sycl.compiler.general.fintelfpga", true);

		assertTrue(used(linker, "com.intel.sycl.linker.qperflibs.qipp"));
		assertEquals("qperflibs.qipp.crypto", SyclProject.option(cfg, "com.intel.sycl.linker.qperflibs.qipp").getSelectedEnum());
		assertTrue(used(linker, "com.intel.sycl.linker.general.fintelfpga"));
		assertTrue(SyclProject.option(cfg, "com.intel.sycl.linker.general.fintelfpga").getBooleanValue());

		// switched off on the compiler, the flag leaves the link line too
		SyclProject.set(cfg, "com.intel.sycl.compiler.general.fintelfpga", false);
		// Its result is not checked. The call only runs the linker option through its calculator
		// again before its value is read, in the same order as the checks above.
		used(linker, "com.intel.sycl.linker.general.fintelfpga");
		assertFalse(SyclProject.option(cfg, "com.intel.sycl.linker.general.fintelfpga").getBooleanValue());
	}

	@Test
	void ilp64SwitchChoosesBetweenThePlainAndIlp64MklOptions() throws BuildException {
		// With the ilp64 switch left as it is, only the plain MKL option is used, on both the
		// compiler and the linker.
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qmkl", "qperflibs.qmkl.sequential");

		assertTrue(used(compiler, "com.intel.sycl.compiler.qperflibs.qmkl"));
		assertFalse(used(compiler, "com.intel.sycl.compiler.qperflibs.qmkl_ilp64"));
		assertTrue(used(linker, "com.intel.sycl.linker.qperflibs.qmkl"));
		assertFalse(used(linker, "com.intel.sycl.linker.qperflibs.qmkl_ilp64"));
		// every MKL option follows the compile-step selection
		assertEquals("qperflibs.qmkl.sequential", SyclProject.option(cfg, "com.intel.sycl.linker.qperflibs.qmkl_ilp64").getSelectedEnum());

		// Turning the switch on reverses all four results, so each tool uses exactly one option of
		// the pair.
		SyclProject.set(cfg, "com.intel.sycl.compiler.qperflibs.qmkl_ilp64_bool", true);

		assertFalse(used(compiler, "com.intel.sycl.compiler.qperflibs.qmkl"));
		assertTrue(used(compiler, "com.intel.sycl.compiler.qperflibs.qmkl_ilp64"));
		assertFalse(used(linker, "com.intel.sycl.linker.qperflibs.qmkl"));
		assertTrue(used(linker, "com.intel.sycl.linker.qperflibs.qmkl_ilp64"));
	}
}
