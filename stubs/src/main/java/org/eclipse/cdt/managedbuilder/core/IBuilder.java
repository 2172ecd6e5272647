/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

public interface IBuilder extends IBuildObject {
	boolean isManagedBuildOn();

	void setManagedBuildOn(boolean on);

	String getCommand();

	void setCommand(String command);

	String getBuildAttribute(String name, String defaultValue);

	void setBuildAttribute(String name, String value);
}
