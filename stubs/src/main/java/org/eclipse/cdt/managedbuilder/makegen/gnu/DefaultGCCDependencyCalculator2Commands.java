/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.makegen.gnu;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyCommands;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/** The stand-in keeps nothing of its arguments: the plug-in's subclass gives the options itself. */
public abstract class DefaultGCCDependencyCalculator2Commands implements IManagedDependencyCommands {

	public DefaultGCCDependencyCalculator2Commands(IPath source, IResource resource, IBuildObject buildContext,
			ITool tool, IPath topBuildDirectory) {
	}

	public DefaultGCCDependencyCalculator2Commands(IPath source, IBuildObject buildContext, ITool tool,
			IPath topBuildDirectory) {
	}
}
