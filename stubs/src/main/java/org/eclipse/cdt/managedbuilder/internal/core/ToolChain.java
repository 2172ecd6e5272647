/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.envvar.IConfigurationEnvironmentVariableSupplier;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;
import org.w3c.dom.Element;

/**
 * A tool chain takes the tools, builder and attributes of its super classes that it does not
 * define itself; the tools are made anew for it, so their parent is this tool chain.
 */
public class ToolChain extends BuildObject implements IToolChain {

	private final IConfiguration parent;
	private final IToolChain superClass;
	/** This definition first, then those of its super classes */
	private final List<Element> definitions = new ArrayList<>();
	private final List<ITool> tools = new ArrayList<>();
	private IBuilder builder;
	private final IConfigurationEnvironmentVariableSupplier environmentVariableSupplier;
	private final IConfigurationBuildMacroSupplier buildMacroSupplier;

	ToolChain(Element element, IConfiguration parent, BuildDefinitions buildDefinitions) {
		super(element);
		this.parent = parent;
		for (Element e = element; e != null; e = buildDefinitions.get(e.getAttribute("superClass"))) {
			definitions.add(e);
			for (Element tool : BuildDefinitions.children(e, "tool")) {
				tools.add(new Tool(tool, this, buildDefinitions));
			}
			List<Element> builders = BuildDefinitions.children(e, "builder");
			if (builder == null && !builders.isEmpty()) {
				builder = new Builder(builders.get(0));
			}
		}
		Element superDefinition = buildDefinitions.get(element.getAttribute("superClass"));
		superClass = superDefinition == null ? null : new ToolChain(superDefinition, null, buildDefinitions);
		environmentVariableSupplier = BuildDefinitions.newInstance(definitionOf("configurationEnvironmentSupplier"),
				"configurationEnvironmentSupplier");
		buildMacroSupplier = BuildDefinitions.newInstance(definitionOf("configurationMacroSupplier"),
				"configurationMacroSupplier");
	}

	/** The attribute from the nearest definition that gives it, or "" */
	String getAttribute(String name) {
		return definitionOf(name).getAttribute(name);
	}

	private Element definitionOf(String attribute) {
		return definitions.stream().filter(e -> e.hasAttribute(attribute)).findFirst().orElse(element);
	}

	@Override
	public IConfiguration getParent() {
		return parent;
	}

	@Override
	public IToolChain getSuperClass() {
		return superClass;
	}

	@Override
	public ITool[] getTools() {
		return tools.toArray(new ITool[0]);
	}

	@Override
	public IBuilder getBuilder() {
		return builder;
	}

	@Override
	public IConfigurationEnvironmentVariableSupplier getEnvironmentVariableSupplier() {
		return environmentVariableSupplier;
	}

	@Override
	public IConfigurationBuildMacroSupplier getBuildMacroSupplier() {
		return buildMacroSupplier;
	}
}
