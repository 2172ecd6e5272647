/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.managedbuilder.envvar.IConfigurationEnvironmentVariableSupplier;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;

public interface IToolChain extends IBuildObject {
	IConfiguration getParent();

	IToolChain getSuperClass();

	ITool[] getTools();

	IBuilder getBuilder();

	IConfigurationEnvironmentVariableSupplier getEnvironmentVariableSupplier();

	IConfigurationBuildMacroSupplier getBuildMacroSupplier();
}
