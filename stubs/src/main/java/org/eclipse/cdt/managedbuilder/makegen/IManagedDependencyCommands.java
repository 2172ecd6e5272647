/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.makegen;

public interface IManagedDependencyCommands extends IManagedDependencyInfo {
	String[] getDependencyCommandOptions();
}
