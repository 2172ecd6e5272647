/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.w3c.dom.Element;

public class Builder extends BuildObject implements IBuilder {

	private boolean managedBuildOn = true;
	private String command;
	private final Map<String, String> buildAttributes = new HashMap<>();

	Builder(Element element) {
		super(element);
		// Only this definition's command is read, "" when absent; CDT falls back to the builder's
		// super class.
		command = element.getAttribute("command");
	}

	@Override
	public boolean isManagedBuildOn() {
		return managedBuildOn;
	}

	@Override
	public void setManagedBuildOn(boolean on) {
		managedBuildOn = on;
	}

	@Override
	public String getCommand() {
		return command;
	}

	@Override
	public void setCommand(String command) {
		this.command = command;
	}

	@Override
	public String getBuildAttribute(String name, String defaultValue) {
		return buildAttributes.getOrDefault(name, defaultValue);
	}

	@Override
	public void setBuildAttribute(String name, String value) {
		buildAttributes.put(name, value);
	}
}
