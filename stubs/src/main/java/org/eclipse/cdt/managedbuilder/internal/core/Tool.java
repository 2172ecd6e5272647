/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOutputType;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGeneratorType;
import org.w3c.dom.Element;

public class Tool extends BuildObject implements ITool {

	private final IBuildObject parent;
	private String command;
	private String outputPrefix = "";
	private final IOption[] options;
	private final IOutputType[] outputTypes;
	private final List<Element> inputTypes;

	Tool(Element element, IBuildObject parent, BuildDefinitions definitions) {
		super(element);
		this.parent = parent;
		command = element.getAttribute("command");
		options = BuildDefinitions.children(element, "option").stream().map(Option::new).toArray(IOption[]::new);
		inputTypes = BuildDefinitions.children(element, "inputType");
		List<Element> outputs = BuildDefinitions.children(element, "outputType");
		outputTypes = outputs.stream().map(output -> {
			IManagedOutputNameProvider nameProvider = BuildDefinitions.newInstance(output, "nameProvider");
			return (IOutputType) () -> nameProvider;
		}).toArray(IOutputType[]::new);
		// the prefix is the primary output's, the first one defined
		if (!outputs.isEmpty()) {
			outputPrefix = outputs.get(0).getAttribute("outputPrefix");
		}
	}

	@Override
	public IBuildObject getParent() {
		return parent;
	}

	@Override
	public IOption[] getOptions() {
		return options;
	}

	@Override
	public String getToolCommand() {
		return command;
	}

	@Override
	public boolean setToolCommand(String command) {
		// A null command throws here, where CDT accepts it.
		boolean changed = !command.equals(this.command);
		this.command = command;
		return changed;
	}

	@Override
	public String getOutputPrefix() {
		return outputPrefix;
	}

	@Override
	public void setOutputPrefix(String prefix) {
		outputPrefix = prefix;
	}

	@Override
	public IOutputType[] getOutputTypes() {
		return outputTypes;
	}

	/** The dependency calculator of the input type whose sources have that extension. */
	@Override
	public IManagedDependencyGeneratorType getDependencyGeneratorForExtension(String sourceExt) {
		for (Element inputType : inputTypes) {
			// Only the sources attribute of this tool's own input types is matched, split on
			// commas without trimming; CDT also matches content types and inherited input types.
			if (Arrays.asList(inputType.getAttribute("sources").split(",")).contains(sourceExt)) {
				return BuildDefinitions.newInstance(inputType, "dependencyCalculator");
			}
		}
		return null;
	}
}
