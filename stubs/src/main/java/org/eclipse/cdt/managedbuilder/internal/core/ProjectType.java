/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IProjectType;
import org.w3c.dom.Element;

public class ProjectType extends BuildObject implements IProjectType {

	private final IConfiguration[] configurations;

	public ProjectType(Element element, BuildDefinitions definitions) {
		super(element);
		configurations = BuildDefinitions.children(element, "configuration").stream()
				.map(configuration -> new Configuration(configuration, element.getAttribute("buildArtefactType"), definitions))
				.toArray(IConfiguration[]::new);
	}

	@Override
	public IConfiguration[] getConfigurations() {
		return configurations;
	}
}
