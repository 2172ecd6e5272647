package com.intel.oneapi.core.product;

import com.intel.oneapi.core.PerflibPathUtils;
import com.intel.oneapi.core.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.envvar.IBuildEnvironmentVariable;
import org.eclipse.cdt.managedbuilder.envvar.IConfigurationEnvironmentVariableSupplier;
import org.eclipse.cdt.managedbuilder.envvar.IEnvironmentVariableProvider;

public abstract class CompilerEnvVarsSupplier implements IConfigurationEnvironmentVariableSupplier {

	/**
	 * Shared by every subclass, because the set is static and is filled once when the class loads.
	 */
	protected static HashSet<String> supportedVars = new HashSet<String>();
	/** Env vars known by this supplier **/
	protected static final String PATH_VARNAME = "PATH";
	protected static final String INC_PATH_VARNAME = "CPATH";
	protected static final String LIB_PATH_VARNAME = "LIBRARY_PATH";
	protected static final String LDLIB_PATH_VARNAME = "LD_LIBRARY_PATH";
	protected static final String DAL_ROOT = "DAALROOT";

	/** Init list of supported env vars **/
	static {
		supportedVars.add(PATH_VARNAME);
		supportedVars.add(INC_PATH_VARNAME);
		supportedVars.add(LIB_PATH_VARNAME);
		supportedVars.add(LDLIB_PATH_VARNAME);
		supportedVars.add(DAL_ROOT);
	}

	@Override
	public final IBuildEnvironmentVariable getVariable(String variableName, IConfiguration configuration,
					IEnvironmentVariableProvider provider) {
		/** Check is variable supported by supplier **/
		if (!supportedVars.contains(variableName))
			return null;
		// The values are joined with the platform path separator, for example ["a", "b"] becomes
		// "a:b" on Linux.
		StringBuilder sb = new StringBuilder();
		// A non-null result from the subclass wins outright and is never merged with the general
		// values.
		String[] values = getSpecialVariable(variableName, configuration, provider);
		/** special variables overwrite general **/
		if (null == values) {
			if (null == (values = getGeneralVariable(variableName, configuration, provider)))
				return null;
		}
		for (int i = 0; i < values.length; i++) {
			// A null element would throw here, so suppliers must return arrays with no null
			// entries.
			String trimmedValue = values[i].trim();
			/** Ignore empty values **/
			if (!trimmedValue.isEmpty()) {
				/** Append delimiter between values **/
				if (sb.length() != 0)
					sb.append(File.pathSeparatorChar);
				sb.append(trimmedValue);
			}
		}
		// The result is prepended to the existing value, so the compiler paths come before the
		// user's own entries.
		return new BuildEnvironmentVariableImpl(variableName, sb.toString(), IEnvironmentVariable.ENVVAR_PREPEND, null);
	}

	@Override
	public final IBuildEnvironmentVariable[] getVariables(IConfiguration configuration,
					IEnvironmentVariableProvider provider) {
		List<IBuildEnvironmentVariable> buildEnvVarList = new ArrayList<IBuildEnvironmentVariable>();

		// When no compiler is selected, an empty array is returned and no variable is supplied.
		CompilerProduct bpCompilerInfo = getCurrentCompiler(configuration);
		if (bpCompilerInfo != null) {
			// The iteration order of the HashSet is unspecified, so the order of the returned
			// variables is unspecified too.
			for (String var : supportedVars) {
				// getVariable can return null, and any such null is added to the list unchanged.
				buildEnvVarList.add(getVariable(var, configuration, provider));
			}
		}
		return buildEnvVarList.toArray(new IBuildEnvironmentVariable[buildEnvVarList.size()]);
	}

	/**
	 * Get current compiler information
	 *
	 * @param configuration - configuration to get compiler
	 * @return compiler information
	 */
	protected abstract CompilerProduct getCurrentCompiler(IConfiguration configuration);

	/**
	 * Get variable based on custom logic
	 *
	 * @param variableName variable to extract
	 * @param configuration config in which variable is parsed
	 * @param provider environment variable provider
	 * @return list values of the variable, null means not provided
	 */
	protected abstract String[] getSpecialVariable(String variableName, IConfiguration configuration,
					IEnvironmentVariableProvider provider);

	/**
	 * Get variable based on general standard
	 *
	 * @param variableName variable to extract
	 * @param configuration config in which variable is parsed
	 * @param provider environment variable provider
	 * @return list values of the variable, null means not provided
	 */
	protected String[] getGeneralVariable(String variableName, IConfiguration configuration,
	    IEnvironmentVariableProvider provider)
	{
		CompilerProduct bpCompilerInfo = getCurrentCompiler(configuration);
		if (bpCompilerInfo == null)
			return null;

		/** Basic implementation just adds values specific for each variable **/
		if (variableName.equals(PATH_VARNAME))
			return bpCompilerInfo.getBinDirectories();
		else if (variableName.equals(INC_PATH_VARNAME))
			return bpCompilerInfo.getIncDirectories(configuration);
		else if (variableName.equals(LIB_PATH_VARNAME))
			return bpCompilerInfo.getLibDirectories(configuration);
		else if (variableName.equals(LDLIB_PATH_VARNAME))
			return bpCompilerInfo.getLdLibDirectories(configuration);
		else if (variableName.equals(DAL_ROOT))
		{
			// An empty or missing root means DAALROOT is left unset instead of being set to an
			// empty string.
			String dalRoot = bpCompilerInfo.getPrfLibRoot(configuration, PerflibPathUtils.LibProduct.DAL);
			if (Utils.isEmptyText(dalRoot))
				return null;

			return new String[] {dalRoot};
		}
		/** Add other variables if necessary otherwise return null **/
		return null;
	}

}
