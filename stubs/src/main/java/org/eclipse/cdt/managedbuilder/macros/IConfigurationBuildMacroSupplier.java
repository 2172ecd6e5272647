/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.macros;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public interface IConfigurationBuildMacroSupplier {
	IBuildMacro getMacro(String macroName, IConfiguration configuration, IBuildMacroProvider provider);

	IBuildMacro[] getMacros(IConfiguration configuration, IBuildMacroProvider provider);
}
