/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.IOptionCategory;
import org.eclipse.cdt.managedbuilder.core.IOptionCommandGenerator;
import org.w3c.dom.Element;

/**
 * An option holds its value itself. Options here are made straight from their definitions, so they
 * have neither super class nor category.
 */
public class Option extends BuildObject implements IOption {

	/** Value type names as the definitions give them, at the index of the type's constant */
	private static final List<String> VALUE_TYPES = List.of("boolean", "enumerated", "string", "stringList");

	private final int valueType;
	private Object value;
	/** Enumerated value ids and their commands, in definition order */
	private final Map<String, String> enumCommands = new LinkedHashMap<>();
	private final IOptionApplicability applicabilityCalculator;
	private final IOptionCommandGenerator commandGenerator;

	Option(Element element) {
		super(element);
		valueType = VALUE_TYPES.indexOf(element.getAttribute("valueType"));
		for (Element enumValue : BuildDefinitions.children(element, "enumeratedOptionValue")) {
			enumCommands.put(enumValue.getAttribute("id"), enumValue.getAttribute("command"));
			if (Boolean.parseBoolean(enumValue.getAttribute("isDefault"))) {
				value = enumValue.getAttribute("id");
			}
		}
		String defaultValue = element.getAttribute("defaultValue");
		switch (valueType) {
		case BOOLEAN:
			value = Boolean.valueOf(defaultValue);
			break;
		case ENUMERATED:
			value = value == null ? enumCommands.keySet().stream().findFirst().orElse(null) : value;
			break;
		case STRING:
			value = defaultValue;
			break;
		default:
			value = new String[0];
			break;
		}
		applicabilityCalculator = BuildDefinitions.newInstance(element, "applicabilityCalculator");
		commandGenerator = BuildDefinitions.newInstance(element, "commandGenerator");
	}

	void setValue(Object value) {
		this.value = value;
	}

	@Override
	public IOption getSuperClass() {
		return null;
	}

	@Override
	public IOptionCategory getCategory() {
		return null;
	}

	@Override
	public int getValueType() {
		return valueType;
	}

	@Override
	public boolean getBooleanValue() {
		return (Boolean) value;
	}

	@Override
	public String getSelectedEnum() {
		return (String) value;
	}

	@Override
	public String getEnumCommand(String id) {
		return enumCommands.get(id);
	}

	@Override
	public String getStringValue() {
		return (String) value;
	}

	@Override
	public String[] getStringListValue() {
		return (String[]) value;
	}

	@Override
	public String[] getBasicStringListValue() {
		return (String[]) value;
	}

	@Override
	public String getCommand() {
		return element.getAttribute("command");
	}

	@Override
	public IOptionApplicability getApplicabilityCalculator() {
		return applicabilityCalculator;
	}

	@Override
	public IOptionCommandGenerator getCommandGenerator() {
		return commandGenerator;
	}
}
