/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.internal.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.internal.core.settings.model.xml.XmlStorageElement;
import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.w3c.dom.Element;

public class Configuration extends BuildObject implements IConfiguration {

	private final IToolChain toolChain;
	private String buildArtefactType;
	private String artifactName;
	private String artifactExtension;
	private final ICConfigurationDescription description;

	Configuration(Element element, String buildArtefactType, BuildDefinitions definitions) {
		super(element);
		this.buildArtefactType = buildArtefactType;
		artifactName = element.getAttribute("artifactName");
		artifactExtension = element.getAttribute("artifactExtension");
		toolChain = new ToolChain(BuildDefinitions.children(element, "toolChain").get(0), this, definitions);
		description = (ICConfigurationDescription) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ICConfigurationDescription.class }, new Description());
	}

	public ICConfigurationDescription getDescription() {
		return description;
	}

	public static IConfiguration forDescription(ICConfigurationDescription description) {
		if (description == null || !Proxy.isProxyClass(description.getClass())) {
			return null;
		}
		InvocationHandler handler = Proxy.getInvocationHandler(description);
		return handler instanceof Description ? ((Description) handler).getConfiguration() : null;
	}

	@Override
	public IToolChain getToolChain() {
		return toolChain;
	}

	@Override
	public ITool[] getFilteredTools() {
		// All the chain's tools come back; CDT leaves out those whose nature filter does not fit
		// the project.
		return toolChain.getTools();
	}

	@Override
	public ITool getTargetTool() {
		// The attribute must equal a tool id as a whole; CDT also reads it as a
		// semicolon-separated list of ids.
		String targetToolId = ((ToolChain) toolChain).getAttribute("targetTool");
		return Arrays.stream(toolChain.getTools()).filter(tool -> tool.getId().equals(targetToolId)).findFirst()
				.orElse(null);
	}

	@Override
	public IBuilder getBuilder() {
		return toolChain.getBuilder();
	}

	@Override
	public String getBuildCommand() {
		return getBuilder().getCommand();
	}

	@Override
	public void setBuildCommand(String command) {
		getBuilder().setCommand(command);
	}

	@Override
	public IBuildPropertyValue getBuildArtefactType() {
		String id = buildArtefactType;
		return () -> id;
	}

	@Override
	public void setBuildArtefactType(String id) {
		buildArtefactType = id;
	}

	@Override
	public String getArtifactName() {
		return artifactName;
	}

	@Override
	public void setArtifactName(String name) {
		artifactName = name;
	}

	@Override
	public String getArtifactExtension() {
		return artifactExtension;
	}

	@Override
	public void setArtifactExtension(String extension) {
		artifactExtension = extension;
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, boolean value) {
		((Option) option).setValue(value);
		// The holder is ignored and this option is changed in place; CDT may make and return a new
		// option of the holder instead.
		return option;
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String value) {
		((Option) option).setValue(value);
		return option;
	}

	@Override
	public IOption setOption(IHoldsOptions holder, IOption option, String[] value) {
		((Option) option).setValue(value);
		return option;
	}

	/** The configuration's description: its storage modules are all this stand-in keeps. */
	private class Description implements InvocationHandler {
		private final ICStorageElement storage;

		Description() {
			try {
				storage = new XmlStorageElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.newDocument().createElement("cconfiguration"));
			} catch (ParserConfigurationException e) {
				throw new IllegalStateException(e);
			}
		}

		IConfiguration getConfiguration() {
			return Configuration.this;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			switch (method.getName()) {
			case "getStorage":
				ICStorageElement[] modules = storage.getChildrenByName((String) args[0]);
				if (modules.length > 0) {
					return modules[0];
				}
				return (Boolean) args[1] ? storage.createChild((String) args[0]) : null;
			case "getConfiguration":
				return proxy;
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				// Other description methods throw here, though CDT's description implements them.
				throw new UnsupportedOperationException(method.getName());
			}
		}
	}
}
