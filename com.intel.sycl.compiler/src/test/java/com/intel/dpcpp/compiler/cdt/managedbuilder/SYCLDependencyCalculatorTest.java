/*
 * Checks the dependency calculator that the Release configuration's compiler tool gives for .cpp
 * sources. It must be of the build-commands type, name .d files and ask for no post-processing.
 * Both getDependencySourceInfo overloads must add -MMD -MP.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.intel.dpcpp.compiler.SyclProject;
import com.intel.dpcpp.compiler.utils.CdtUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyCommands;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGenerator2;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGeneratorType;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

class SYCLDependencyCalculatorTest {

	@Test
	void compilerInputTypeGivesTheSyclDependencyCommands() {
		IConfiguration cfg = SyclProject.configuration("Release");
		ITool compiler = CdtUtils.getCompilerTool(cfg);
		// The generator comes from the compiler's input type for the cpp extension, the same
		// lookup CDT makes.
		IManagedDependencyGeneratorType type = compiler.getDependencyGeneratorForExtension("cpp");
		// GCC's -MMD writes a .d file of the user headers while compiling, and -MP adds a phony
		// target per header so a deleted header does not stop make.
		String[] options = { "-MMD", "-MP" };

		// as CDT's makefile generator uses a calculator of the build commands type
		assertEquals(IManagedDependencyGeneratorType.TYPE_BUILD_COMMANDS, type.getCalculatorType());
		IManagedDependencyGenerator2 calculator = (IManagedDependencyGenerator2) type;
		assertEquals("d", calculator.getDependencyFileExtension(cfg, compiler));
		assertFalse(calculator.postProcessDependencyFile(new Path("src/main.d"), cfg, compiler, new Path("Release")));
		// Passes no resource to the five-argument overload; both overloads must give the same
		// options.
		assertArrayEquals(options, ((IManagedDependencyCommands) calculator.getDependencySourceInfo(
				new Path("src/main.cpp"), null, cfg, compiler, new Path("Release"))).getDependencyCommandOptions());
		assertArrayEquals(options, ((IManagedDependencyCommands) calculator.getDependencySourceInfo(
				new Path("src/main.cpp"), cfg, compiler, new Path("Release"))).getDependencyCommandOptions());
	}
}
