package com.intel.dpcpp.compiler.cdt.managedbuilder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.intel.dpcpp.compiler.SyclProject;
import com.intel.dpcpp.compiler.utils.CdtUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGenerator2;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

class SYCLDependencyCalculatorTest {

	@Test
	void compilerInputTypeGivesTheSyclDependencyOptions() {
		IConfiguration cfg = SyclProject.configuration("Release");
		ITool compiler = CdtUtils.getCompilerTool(cfg);
		IManagedDependencyGenerator2 calculator = compiler.getDependencyGeneratorForExtension("cpp");
		String[] options = { "-MMD", "-MP" };

		assertArrayEquals(options, calculator.getDependencySourceInfo(new Path("src/main.cpp"), null, cfg, compiler,
				new Path("Release")).getDependencyCommandOptions());
		assertArrayEquals(options, calculator.getDependencySourceInfo(new Path("src/main.cpp"), cfg, compiler,
				new Path("Release")).getDependencyCommandOptions());
		assertNull(CdtUtils.getLinkerTool(cfg).getDependencyGeneratorForExtension("cpp"));
	}
}
