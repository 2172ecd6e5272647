/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOutputType {
	IManagedOutputNameProvider getNameProvider();
}
