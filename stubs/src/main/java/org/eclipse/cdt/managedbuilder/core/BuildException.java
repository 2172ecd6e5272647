/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

public class BuildException extends Exception {
	private static final long serialVersionUID = 1L;

	public BuildException(String message) {
		super(message);
	}
}
