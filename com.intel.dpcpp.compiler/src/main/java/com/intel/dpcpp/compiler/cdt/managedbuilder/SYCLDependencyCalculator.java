package com.intel.dpcpp.compiler.cdt.managedbuilder;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyCommands;
import org.eclipse.cdt.managedbuilder.makegen.IManagedDependencyGenerator2;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * Dependency calculator of the SYCL compiler's input type: CDT asks it for the commands that
 * generate the dependency files of a source, and gets the SYCL ones. The compiler writes them as
 * GCC-style .d files beside the objects, which need no post-processing.
 */
public class SYCLDependencyCalculator implements IManagedDependencyGenerator2 {

    @Override
    public int getCalculatorType() {
        // The compiler writes dependencies while it compiles, so CDT takes per-source commands
        // from getDependencySourceInfo instead of scanning sources itself.
        return TYPE_BUILD_COMMANDS;
    }

    @Override
    public IManagedDependencyCommands getDependencySourceInfo(IPath source, IResource resource,
            IBuildObject buildContext, ITool tool, IPath topBuildDirectory) {
        // Each call builds a fresh commands object, so nothing is shared between sources.
        return new SYCLDependencyCalculatorCommands(source, resource, buildContext, tool, topBuildDirectory);
    }

    @Override
    public IManagedDependencyCommands getDependencySourceInfo(IPath source, IBuildObject buildContext, ITool tool,
            IPath topBuildDirectory) {
        // Same as the overload above, but no workspace resource is passed.
        return new SYCLDependencyCalculatorCommands(source, buildContext, tool, topBuildDirectory);
    }

    @Override
    public String getDependencyFileExtension(IConfiguration buildContext, ITool tool) {
        // The extension is given without the dot, so dependency files end in ".d".
        return "d"; //$NON-NLS-1$
    }

    @Override
    public boolean postProcessDependencyFile(IPath dependencyFile, IConfiguration buildContext, ITool tool,
            IPath topBuildDirectory) {
        // False tells CDT that the dependency file was left as written.
        return false;
    }
}
