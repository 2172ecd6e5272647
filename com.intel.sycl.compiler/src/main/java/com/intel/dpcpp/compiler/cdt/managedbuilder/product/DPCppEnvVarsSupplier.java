/*
 * Supplies the DPCPP_CMPLR_ROOT, PATH, INTELFPGAOCLSDKROOT and OCL_ICD_FILENAMES build variables
 * for a configuration. getSpecialVariable takes the install directory from the configuration's
 * effective compiler and falls back to the DPCPP_CMPLR_ROOT environment variable when there is
 * none. PATH first goes through the base class's general handling and otherwise becomes the root's
 * bin directory. The two FPGA and OpenCL values are asked of the compiler object itself.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.oneapi.core.Utils;
import com.intel.oneapi.core.product.CompilerEnvVarsSupplier;
import com.intel.oneapi.core.product.CompilerProduct;

import java.io.File;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IEnvironmentVariableProvider;

public class DPCppEnvVarsSupplier extends CompilerEnvVarsSupplier {

	private static final String DPCPPINSTALLDIR_VARNAME = "DPCPP_CMPLR_ROOT";

	static {
		// A static block runs once when the class loads, so these four names join the inherited
		// supportedVars collection a single time.
		supportedVars.add(DPCPPINSTALLDIR_VARNAME);
		supportedVars.add(PATH_VARNAME);
		supportedVars.add(DPCppCompiler.INTELFPGAOCLSDKROOT);
		supportedVars.add(DPCppCompiler.OCL_ICD_FILENAMES);
	}
	
	@Override
	protected CompilerProduct getCurrentCompiler(IConfiguration configuration) {
		return DPCppCompilerProvider.getEffectiveIntelCompiler(configuration);
	}

	@Override
	protected String[] getSpecialVariable(String variableName, IConfiguration configuration,
			IEnvironmentVariableProvider provider) {
		DPCppCompiler currentCompiler = (DPCppCompiler) getCurrentCompiler(configuration);
		String dpcppPath = currentCompiler == null ? getDPCppPath() : currentCompiler.getInstallDirectory();

		// If neither the compiler nor the environment gives a root, every variable, PATH included,
		// is left undefined.
		if (Utils.isEmptyText(dpcppPath)) {
			return null;
		}
		if (variableName.equals(DPCPPINSTALLDIR_VARNAME)) {
			String[] values = new String[1];
			values[0] = dpcppPath;
			return values;
		}
		if (variableName.equals(PATH_VARNAME)) {
			String[] values = getGeneralVariable(variableName, configuration, provider);
			// The environment-derived bin directory is used only when the base class yields
			// nothing for PATH.
			if (values == null) {
				values = getPathByEnvVariable();
			}
			return values;
		}
		// These values follow the compiler's version-dependent install layout and have no
		// environment fallback. Without a compiler they stay undefined even when DPCPP_CMPLR_ROOT
		// is set.
		if(variableName.equals(DPCppCompiler.INTELFPGAOCLSDKROOT) || variableName.equals(DPCppCompiler.OCL_ICD_FILENAMES)){
			if(currentCompiler == null) {
				return null;
			}
			String[] values = new String[1];
			values[0] = currentCompiler.getVariableValue(variableName);
			return values;
		}
		return null;
	}
	
	private String[] getPathByEnvVariable() {
		String dpcppPath = getDPCppPath();
		if (dpcppPath == null || dpcppPath.isEmpty()) {
			return null;
		}
		// Example: DPCPP_CMPLR_ROOT=/opt/dpcpp on Linux gives /opt/dpcpp/bin/, with a trailing
		// separator.
		StringBuilder sb = new StringBuilder();
		sb.append(dpcppPath);
		// delimiter
		sb.append(File.separatorChar);
		sb.append("bin").append(File.separatorChar);
		String[] values = new String[1];
		values[0] = sb.toString();
		return values;
	}
	
	/**
	 * Returns the raw environment value, or null when it is unset. A value that is not a directory
	 * is only reported on stderr and is still returned. If reading the variable throws, the empty
	 * string set before the try is returned.
	 */
	private String getDPCppPath()  {
		String dpcppPath = "";
		try {
			dpcppPath = System.getenv(DPCPPINSTALLDIR_VARNAME);
			if (dpcppPath != null && !dpcppPath.isEmpty()) {
				File f = new File(dpcppPath);
				if (!f.isDirectory())
					System.err.println("DPCPP_CMPLR_ROOT is not a directory\n");
			}
		} catch (Exception e) {
			System.err.println("DPCPP_CMPLR_ROOT is not defined\n");
		}
		return dpcppPath;
	}
}
