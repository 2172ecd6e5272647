/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGeneratorType;

public interface ITool extends IHoldsOptions {
	IBuildObject getParent();

	String getToolCommand();

	boolean setToolCommand(String command);

	String getOutputPrefix();

	void setOutputPrefix(String prefix);

	IOutputType[] getOutputTypes();

	IManagedDependencyGeneratorType getDependencyGeneratorForExtension(String sourceExt);
}
