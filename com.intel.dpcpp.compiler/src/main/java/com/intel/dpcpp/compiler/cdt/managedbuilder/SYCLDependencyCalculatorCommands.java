/*
 * Supplies the GCC-style dependency calculator commands for SYCL builds, keeping all inherited
 * behaviour and changing only the compiler flags used to emit dependency files.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.makegen.gnu.DefaultGCCDependencyCalculator2Commands;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public class SYCLDependencyCalculatorCommands extends DefaultGCCDependencyCalculator2Commands {

    /**
     * Resource-bearing constructor; the one below omits the resource and otherwise forwards its
     * arguments the same way.
     */
    public SYCLDependencyCalculatorCommands(IPath dependencyFile, IResource resource, IBuildObject buildContext,
            ITool tool, IPath baseDirectory) {
        super(dependencyFile, resource, buildContext, tool, baseDirectory);
    }

    public SYCLDependencyCalculatorCommands(IPath dependencyFile, IBuildObject buildContext, ITool tool,
            IPath baseDirectory) {
        super(dependencyFile, buildContext, tool, baseDirectory);
    }

    /**
     * A new two-element array is returned on each call; -MMD writes the dependency file as a side
     * effect of compiling rather than in a separate preprocessing run.
     */
    @Override
    public String[] getDependencyCommandOptions() {
        // Skip system headers and add a phony target for each header
        return new String[] { "-MMD", "-MP" }; //$NON-NLS-1$ //$NON-NLS-2$
    }

}
