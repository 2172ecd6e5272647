/*
 * Turns a string-list option into one command-line fragment. Macros in the list are resolved with
 * the given substitutor, blank entries are dropped, each remaining entry is prefixed with the
 * option's own command, and the pieces are joined by spaces. Null is returned when resolution
 * yields no list or when either caught exception occurs.
 */
package com.intel.dpcpp.compiler.cdt.options;

import com.intel.dpcpp.compiler.utils.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionCommandGenerator;
import org.eclipse.cdt.utils.cdtvariables.CdtVariableResolver;
import org.eclipse.cdt.utils.cdtvariables.IVariableSubstitutor;

public class XsOptionCommandGenerator implements IOptionCommandGenerator {

	@Override
	public String generateCommand(IOption option, IVariableSubstitutor macroSubstitutor) {
		try {
			String[] values = CdtVariableResolver.resolveStringListValues(option.getBasicStringListValue(),
					macroSubstitutor, true);
			if (values == null) {
				return null;
			}

			String command = option.getCommand();
			// If every entry is filtered out, the join yields an empty string rather than null.
			List<String> commands = Arrays.stream(values)
				.filter(value -> !TextUtils.isEmpty(value))
				.map(value -> mapValueToCommand(command, value))
				.collect(Collectors.toList());

			return String.join(" ", commands);
		} catch (CdtVariableException e) {
			e.printStackTrace();
		} catch (BuildException e) {
			e.printStackTrace();
		}

		return null;
	}

	private String mapValueToCommand(String command, String value) {
		StringBuilder commandLine = new StringBuilder();
		commandLine.append(command);
		// Values starting with a quote or a dash get a space after the command and others are
		// glued on, e.g. command -Xs with value foo gives -Xsfoo, and with -bar gives -Xs -bar.
		if (value.startsWith("\"") || value.startsWith("-")) {
			commandLine.append(" ");
			commandLine.append(value);
		} else {
			commandLine.append(value);
		}
		return commandLine.toString();
	}
}
