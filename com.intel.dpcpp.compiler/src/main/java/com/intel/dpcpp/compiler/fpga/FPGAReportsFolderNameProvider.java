package com.intel.dpcpp.compiler.fpga;

import com.intel.dpcpp.compiler.utils.CdtUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * The name providers used to retrieve the name of output for a tool in a
 * managed build project.
 */
public class FPGAReportsFolderNameProvider implements IManagedOutputNameProvider {
	/**
	 * Returns the name of the output for the specified tool.
	 *
	 * @param tool the tool from which to get the name of the output.
	 * @param primaryInputNames an array of input resources to the tool
	 * @return a single-element array holding the FPGA report folder path
	 */
	@Override
	public IPath[] getOutputNames(ITool tool, IPath[] primaryInputNames) {
		IConfiguration config = CdtUtils.getConfiguration(tool);
		String reportFolder = FPGAUtils.getReportFolderPath(config);
		// CDT expects an array of outputs; this tool always produces exactly one, the report
		// folder.
		return new IPath[] { Path.fromOSString(reportFolder) };
	}
}
