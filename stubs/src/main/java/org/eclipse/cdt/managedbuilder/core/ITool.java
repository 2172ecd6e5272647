/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGenerator2;

public interface ITool extends IHoldsOptions {
	IBuildObject getParent();

	String getToolCommand();

	void setToolCommand(String command);

	String getOutputPrefix();

	void setOutputPrefix(String prefix);

	IOutputType[] getOutputTypes();

	IManagedDependencyGenerator2 getDependencyGeneratorForExtension(String sourceExt);
}
