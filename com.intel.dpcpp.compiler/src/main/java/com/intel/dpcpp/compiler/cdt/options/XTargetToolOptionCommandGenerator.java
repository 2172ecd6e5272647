/*
 * Builds command-line text for list-valued options that forward arguments to SYCL or OpenMP target
 * tools. Each option's base id selects a fixed flag from a static table, and each non-blank list
 * entry is emitted as that flag followed by the entry, joined by single spaces. Options missing
 * from the table, values that cannot be read and null lists all produce an empty string.
 */
package com.intel.dpcpp.compiler.cdt.options;

import java.util.HashMap;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionCommandGenerator;
import org.eclipse.cdt.utils.cdtvariables.IVariableSubstitutor;

public class XTargetToolOptionCommandGenerator implements IOptionCommandGenerator {

	// baseID -> command
	private static final HashMap<String, String> OPTION_BASEID_TO_COMMAND = new HashMap<String, String>() {
		private static final long serialVersionUID = 2836097731801919774L;

		{
			/* compiler options */
			put("com.intel.sycl.compiler.general.xsycltargetfrontend", "-Xsycl-target-frontend");
			/* linker options */
			put("com.intel.sycl.linker.general.xsycltargetbackend", "-Xsycl-target-backend");
			put("com.intel.sycl.linker.general.xsycltargetlinker", "-Xsycl-target-linker");

			/* BEGIN OPENMP */
			/* compiler options */
			put("com.intel.sycl.compiler.language.xopenmptargetfrontend", "-Xopenmp-target-frontend");
			/* linker options */
			put("com.intel.sycl.linker.general.xopenmptargetbackend", "-Xopenmp-target-backend");
			put("com.intel.sycl.linker.general.xopenmptargetlinker", "-Xopenmp-target-linker");
			/* END OPENMP */
		}
	};

	@Override
	public String generateCommand(IOption option, IVariableSubstitutor macroSubstitutor) {
		String optionBaseId = option.getBaseId();
		if (optionBaseId == null) {
			return "";
		}

		String command = OPTION_BASEID_TO_COMMAND.get(optionBaseId);
		if (command == null) {
			return "";
		}

		String[] userInputs = null;
		try {
			userInputs = option.getBasicStringListValue();
		} catch (BuildException e) {
			return "";
		}

		if (userInputs == null) {
			return "";
		}

		/* collect the options command into a string */
		StringBuilder finalCommandLinebuilder = new StringBuilder();
		for (String str : userInputs) {
			// Entries are trimmed first, so whitespace-only entries are skipped and the quote
			// checks see the first and last real characters.
			str = str.trim();
			if (str.isEmpty()) {
				continue;
			}

			finalCommandLinebuilder.append(command);
			// Entries starting with spir64 are attached with '=', e.g. spir64_gen under the
			// backend option gives -Xsycl-target-backend=spir64_gen.
			if (str.startsWith("spir64")) {
				finalCommandLinebuilder.append("=");
				finalCommandLinebuilder.append(str);
			} else {
				finalCommandLinebuilder.append(" ");

				// Other entries get double quotes unless already present, with each end checked on
				// its own: -O3 gives -Xsycl-target-backend "-O3", while "a b" stays as it is.
				if (!str.startsWith("\"")) {
					finalCommandLinebuilder.append("\"");
				}

				finalCommandLinebuilder.append(str);

				if (!str.endsWith("\"")) {
					finalCommandLinebuilder.append("\"");
				}
			}

			// The space left after the last entry is removed by the final trim.
			finalCommandLinebuilder.append(' ');
		}

		// trim to remove last space
		return finalCommandLinebuilder.toString().trim();

	}

}
