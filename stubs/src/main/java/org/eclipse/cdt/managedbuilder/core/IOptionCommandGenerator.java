/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.utils.cdtvariables.IVariableSubstitutor;

public interface IOptionCommandGenerator {
	String generateCommand(IOption option, IVariableSubstitutor macroSubstitutor);
}
