/*
 * Supplies build environment variables for a configuration, based on the DPC++ compiler it uses.
 * The install directory comes from the effective compiler, or from the DPCPP_CMPLR_ROOT
 * environment variable when there is none. With that directory it provides DPCPP_CMPLR_ROOT, PATH
 * with a bin fallback, and two product-specific variables. Every other name goes to the parent
 * IntelEnvVarSupplier, and getVariables adds these entries to the parent's list.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.dpcpp.compiler.cdt.managedbuilder.SYCLBuildEnvVar;
import com.intel.dpcpp.compiler.cdt.managedbuilder.product.utils.IntelConfigurationUtils;
import com.intel.dpcpp.compiler.utils.TextUtils;
import com.intel.oneapi.core.infra.IntelDPCppProduct;
import com.intel.oneapi.core.infra.IntelEnvVarSupplier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IEnvironmentVariableProvider;

/**
 * This class represents environment variables supplier for Intel(R) oneAPI DPC++ compiler product
 */
public class ProductEnvVarSupplier extends IntelEnvVarSupplier {

	private static final String DPCPPINSTALLDIR_VARNAME = "DPCPP_CMPLR_ROOT";

	/**
	 * Get environment variable
	 * @param variableName Name of the variable
	 * @param configuration Current build configuration
	 */
	@Override
	public IBuildEnvironmentVariable getVariable(String variableName, IConfiguration configuration,
			IEnvironmentVariableProvider provider) {

		// The cast requires the effective compiler, when present, to be a DPCppCompiler.
		DPCppCompiler product = (DPCppCompiler)getCurrentProduct(configuration);
		String dpcppPath;
		if (product == null) {
			dpcppPath = getDPCppPath();
		}
		else {
			dpcppPath = product.getInstallDirectory();
		}
		// With no install directory known, every name, DPCPP_CMPLR_ROOT included, is answered by
		// the parent.
		if (TextUtils.isEmpty(dpcppPath)) {
			return super.getVariable(variableName, configuration, provider);
		}

		switch (variableName) {
		case DPCPPINSTALLDIR_VARNAME:
			return new SYCLBuildEnvVar(DPCPPINSTALLDIR_VARNAME, dpcppPath, 3, null);
		case "PATH":
		{
			// The parent's PATH is used first; the fallback is built from the environment
			// variable, not from the product's install directory.
			IBuildEnvironmentVariable var = super.getVariable(variableName, configuration, provider);
			if (var == null) {
				// try shorter way to get PATH variable
				var = getPathByEnvVariable();
			}
			return var;
		}
		case "OCL_ICD_FILENAMES":
		case "INTELFPGAOCLSDKROOT":
		{
			// These two values come only from a product; without one, the break hands the name to
			// the parent.
			if(product != null) {
				return new SYCLBuildEnvVar(variableName, product.getVariableValue(variableName), 3, null);
			}
			break;
		}
		}
		return super.getVariable(variableName, configuration, provider);
	}

	@Override
	protected IntelDPCppProduct getCurrentProduct(IConfiguration configuration) {
		return IntelConfigurationUtils.getEffectiveIntelCompiler(configuration);
	}

	/*
	 * Get all environment variables
	 * @param configuration Current build configuration
	 */
	@Override
	public IBuildEnvironmentVariable[] getVariables(IConfiguration configuration,
			IEnvironmentVariableProvider provider) {
		List<IBuildEnvironmentVariable> buildEnvVarList = new ArrayList<IBuildEnvironmentVariable>();
		
		buildEnvVarList.addAll(Arrays.asList(super.getVariables(configuration, provider)));
		
		// Adds DPCPP_CMPLR_ROOT, then each name in DPCppCompiler.VARIABLE_NAMES in order, each
		// going through getVariable with its fallbacks.
		buildEnvVarList.add(getVariable(DPCPPINSTALLDIR_VARNAME, configuration, provider));
		for (String variableName : DPCppCompiler.VARIABLE_NAMES) {
			buildEnvVarList.add(getVariable(variableName, configuration, provider));
		}

		return buildEnvVarList.toArray(new IBuildEnvironmentVariable[buildEnvVarList.size()]);
	}

	// Build PATH variable from the DPCPP_CMPLR_ROOT environment variable
	private IBuildEnvironmentVariable getPathByEnvVariable() {
		// For example, "/opt/dpcpp" gives "/opt/dpcpp/bin/" on a system that uses "/" as
		// separator, with a trailing separator.
		String dpcppPath = getDPCppPath();
		if ((dpcppPath != null) && !dpcppPath.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			sb.append(dpcppPath);
			sb.append(File.separatorChar);
			sb.append("bin");
			sb.append(File.separatorChar);
			return new SYCLBuildEnvVar("PATH", sb.toString(), 3, null);
		}
		return null;
	}

	private String getDPCppPath() {
		String dpcppPath = "";
		// Returns null when the variable is unset, and "" if reading it throws; a value that is
		// not a directory is still returned after a warning.
		try {
			dpcppPath = System.getenv(DPCPPINSTALLDIR_VARNAME);
			if (dpcppPath != null && !dpcppPath.isEmpty()) {
				File f = new File(dpcppPath);
				if (!f.isDirectory()) {
					System.err.println(DPCPPINSTALLDIR_VARNAME + " is not a directory\n");
				}
			}
		} catch (Exception e) {
			System.err.println(DPCPPINSTALLDIR_VARNAME + " is not defined\n");	
		}
		return dpcppPath;
	}
}
