/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.macros;

public class BuildMacroException extends Exception {
	private static final long serialVersionUID = 1L;
}
