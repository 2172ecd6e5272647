/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.makegen;

/** A dependency calculator named on a tool's input type; its type tells CDT how to use it. */
public interface IManagedDependencyGeneratorType {
	int TYPE_BUILD_COMMANDS = 5;

	int getCalculatorType();
}
