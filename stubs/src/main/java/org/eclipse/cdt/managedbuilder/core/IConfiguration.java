/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.managedbuilder.buildproperties.IBuildPropertyValue;

/**
 * Declares only a subset of CDT's configuration methods and extends fewer interfaces than the real
 * one.
 */
public interface IConfiguration extends IBuildObject {
	IToolChain getToolChain();

	ITool[] getFilteredTools();

	ITool getTargetTool();

	IBuilder getBuilder();

	String getBuildCommand();

	void setBuildCommand(String command);

	IBuildPropertyValue getBuildArtefactType();

	void setBuildArtefactType(String id) throws BuildException;

	String getArtifactName();

	void setArtifactName(String name);

	String getArtifactExtension();

	void setArtifactExtension(String extension);

	IOption setOption(IHoldsOptions holder, IOption option, boolean value) throws BuildException;

	IOption setOption(IHoldsOptions holder, IOption option, String value) throws BuildException;

	IOption setOption(IHoldsOptions holder, IOption option, String[] value) throws BuildException;
}
