/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.macros;

public interface IBuildMacro {
	String getName();

	int getValueType();

	int getMacroValueType();

	String getStringValue() throws BuildMacroException;

	String[] getStringListValue() throws BuildMacroException;
}
