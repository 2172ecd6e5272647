/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

/**
 * Declares only CDT's first four option value types and a subset of its option methods.
 */
public interface IOption extends IBuildObject {
	int BOOLEAN = 0;
	int ENUMERATED = 1;
	int STRING = 2;
	int STRING_LIST = 3;

	IOption getSuperClass();

	int getValueType() throws BuildException;

	boolean getBooleanValue() throws BuildException;

	String getSelectedEnum() throws BuildException;

	String getEnumCommand(String id) throws BuildException;

	String getStringValue() throws BuildException;

	String[] getStringListValue() throws BuildException;

	String[] getBasicStringListValue() throws BuildException;

	String getCommand();

	IOptionCategory getCategory();

	IOptionApplicability getApplicabilityCalculator();

	IOptionCommandGenerator getCommandGenerator();
}
