/*
 * Checks the text that the custom command generators write for list options. The command helper
 * stores the values and then calls the option's generator with no macro substitutor.
 */
package com.intel.dpcpp.compiler.cdt.options;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intel.dpcpp.compiler.SyclProject;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.junit.jupiter.api.Test;

class OptionCommandGeneratorTest {

	private final IConfiguration cfg = SyclProject.configuration("Debug");

	private String command(String optionId, String... values) throws BuildException {
		SyclProject.set(cfg, optionId, values);
		IOption option = SyclProject.option(cfg, optionId);
		return option.getCommandGenerator().generateCommand(option, null);
	}

	@Test
	void targetToolOptionsJoinTargetsAndQuoteOtherValues() throws BuildException {
		// Here spir64_gen is joined to the flag with '='. ' -device 12.60.7 ' is trimmed and
		// quoted, '"-O3"' keeps a single pair of quotes, and the blank entry adds nothing.
		assertEquals("-Xsycl-target-backend=spir64_gen -Xsycl-target-backend \"-device 12.60.7\""
				+ " -Xsycl-target-backend \"-O3\"",
				command("com.intel.sycl.linker.general.xsycltargetbackend", "spir64_gen", " -device 12.60.7 ", "\"-O3\"", " "));
		assertEquals("-Xopenmp-target-frontend \"-g\"", command("com.intel.sycl.compiler.language.xopenmptargetfrontend", "-g"));
		// An empty list gives an empty string, not a bare flag.
		assertEquals("", command("com.intel.sycl.linker.general.xsycltargetlinker"));
	}

	@Test
	void xsOptionsGlueWordsAndSpaceQuotedOrDashedValues() throws BuildException {
		// Here 'hardware' is glued to -Xs, '-v' follows after a space, the quoted value stays
		// quoted, and the empty entry is dropped.
		assertEquals("-Xshardware -Xs -v -Xs \"-fmax 240\"",
				command("com.intel.sycl.linker.general.xsoptions", "hardware", "-v", "\"-fmax 240\"", ""));
		assertEquals("", command("com.intel.sycl.linker.general.xsoptions"));
	}
}
