/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.envvar;

/** Handed to the suppliers; the plug-in calls none of its members. */
public interface IEnvironmentVariableProvider {
}
