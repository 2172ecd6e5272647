/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.makegen;

/** What a dependency calculator gives for one source. */
public interface IManagedDependencyInfo {
}
