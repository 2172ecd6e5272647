package com.intel.dpcpp.compiler.utils;

import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * The restriction warnings are silenced because several managed-build types used here sit outside
 * the API that CDT exports.
 */
@SuppressWarnings("restriction")
public class CdtUtils {

	public static final String DPCPP_COMPILER_ID = "com.intel.sycl.compiler";
	public static final String DPCPP_LINKER_ID = "com.intel.sycl.linker";
	public static final String DPCPP_TOOLCHAIN = "com.intel.sycl.compiler.toolChain.base.product"; //$NON-NLS-1$
	public static final String DPCPP_COMPILER_OPTNAME = "intel.dpcpp.option.toolchain.productId";

	// FPGA option name
	public static final String FPGA_OPTION = "com.intel.sycl.compiler.general.fintelfpga";
	// Artifact type
	public static final String EXECUTABLE_TYPE = "org.eclipse.cdt.build.core.buildArtefactType.exe";

	/**
	 * Utility method for getting IConfiguration from an IProject.
	 *
	 * @param proj
	 * @return
	 */
	public static IConfiguration getDefaultConfiguration(IProject proj) {
		if (proj == null)
			return null;
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(proj);
		if (info != null) {
			return info.getDefaultConfiguration();
		}
		return null;
	}

	/**
	 * From ITool to IConfiguration
	 *
	 * @param tool
	 * @return
	 */
	public static IConfiguration getConfiguration(final ITool tool) {
		IConfiguration config = null;

		// A tool's parent is either the configuration itself or a tool chain whose parent is the
		// configuration; any other parent yields null.
		IBuildObject toolParent = tool.getParent();
		if (toolParent instanceof IConfiguration) {
			config = (IConfiguration) toolParent;
		} else if (toolParent instanceof IToolChain) {
			config = ((IToolChain) toolParent).getParent();
		}

		return config;
	}

	/**
	 * Checks whether the default configuration of the project uses a builder
	 * that is not ManagedBuildOn()
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isMakefileProject(IProject project) {
		return isMakefileProject(CdtUtils.getDefaultConfiguration(project));
	}

	/**
	 * True if the project is a managed or unmanaged Makefile or CMake project.
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isMakefileBasedProject(IProject project) {
		// Any one of these four checks is enough. A project with both a make nature and a cmake
		// nature counts once.
		if (isManagedMakeFileBasedProject(project) || isManagedCMakeProject(project)
				|| isUnManagedMakeFileProject(project) || isUnManagedCMakeProject(project))
			return true;
		return false;
	}

	/**
	 * A IProject is a Makefile Project if getDefaultConfiguration(project) and
	 * both are not null and the builder is not ManagedBuildOn()
	 * 
	 * @param defaultConfig
	 * @return
	 */
	public static boolean isMakefileProject(IConfiguration defaultConfig) {
		// A missing configuration or builder counts as "not a Makefile project", never as an
		// error.
		if (defaultConfig != null && defaultConfig.getBuilder() != null) {
			return !defaultConfig.getBuilder().isManagedBuildOn();
		}
		return false;
	}

	/**
	 * An IProject is a isManagedMakeFileBasedProject Project if
	 * isManagedProject is true and isManagedBuildOn is false
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isManagedMakeFileBasedProject(IProject project) {
		if (isManagedProject(project) && !isManagedBuildOn(getDefaultConfiguration(project)))
			return true;
		return false;
	}

	/**
	 * An IProject is a CMakeProject if it isManagedProject and if it
	 * isManagedBuildOn and if there is a builder != null that contains
	 * cmake in the id
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isManagedCMakeProject(IProject project) {
		if (isManagedProject(project) && isManagedBuildOn(getDefaultConfiguration(project))
				&& isCMakeBuilder(getDefaultConfiguration(project)))
			return true;
		return false;
	}

	/**
	 * An IProject is a Makefile <b>unmanaged</b> Project if it HasNature
	 * org.eclipse.cdt.make.core.makeNature
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isUnManagedMakeFileProject(IProject project) {
		try {
			// A CoreException, for example on a closed or missing project, is read as "no such
			// nature" instead of being passed on.
			if (!project.hasNature("org.eclipse.cdt.make.core.makeNature"))
				return false;
		} catch (CoreException e) {
			return false;
		}
		return true;
	}

	/**
	 * An IProject is a CMake <b>unmanaged</b> Project if it HasNature
	 * org.eclipse.cdt.cmake.core.cmakeNature
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isUnManagedCMakeProject(IProject project) {
		try {
			if (!project.hasNature("org.eclipse.cdt.cmake.core.cmakeNature"))
				return false;
		} catch (CoreException e) {
			return false;
		}
		return true;
	}

	/**
	 * An IProject is a DPCPPProject if isManagedProject is true and
	 * isManagedBuildOn is true and isDPCppToolChain is true and ! isCMake Builder.
	 * This returns false if the project is a CMake project.
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isDPCppProject(IProject project) {
		IConfiguration config = CdtUtils.getDefaultConfiguration(project);
		// CMake-built projects are left out even when they sit on the DPC++ tool chain.
		if (isManagedProject(project) && isManagedBuildOn(config) && isDPCppToolchain(config)
				&& (!isCMakeBuilder(config)))
			return true;
		return false;
	}

	/**
	 * An IProject isManagedProject if it HasNature
	 * org.eclipse.cdt.managedbuilder.core.managedBuildNature
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isManagedProject(IProject project) {
		try {
			if (!project.hasNature("org.eclipse.cdt.managedbuilder.core.managedBuildNature"))
				return false;
		} catch (CoreException e) {
			return false;
		}
		return true;
	}

	/**
	 * if there is a configuration and configuration.getBuilder != null then True if
	 * configuration.getBuilder.isManagedBuildOn() is true
	 * 
	 * @param defaultConfig
	 * @return
	 */
	public static boolean isManagedBuildOn(IConfiguration defaultConfig) {
		if (defaultConfig != null && defaultConfig.getBuilder() != null) {
			return defaultConfig.getBuilder().isManagedBuildOn();
		}
		return false;
	}

	/**
	 * if there is a configuration and configuration.getBuilder != null then True if
	 * (configuration.getBuilder().getBaseId().contains("cmake"))
	 * 
	 * @param defaultConfig
	 * @return
	 */
	public static boolean isCMakeBuilder(IConfiguration defaultConfig) {
		if (defaultConfig != null && defaultConfig.getBuilder() != null) {
			// The match is a case-sensitive substring test on the base id, so any builder id
			// containing "cmake" qualifies.
			return defaultConfig.getBuilder().getBaseId().contains("cmake");
		}
		return false;
	}

	/**
	 * An IProject is a C Project if it HasNature org.eclipse.cdt.core.cnature
	 * and does not have org.eclipse.cdt.core.ccnature
	 * 
	 * @param project
	 * @return
	 */
	public static boolean isCProject(IProject project) {
		try {
			// A project with both the C and C++ natures counts as C++, not C.
			if (!project.hasNature("org.eclipse.cdt.core.cnature") || project.hasNature("org.eclipse.cdt.core.ccnature"))
				return false;
		} catch (CoreException e) {
			return false;
		}
		return true;
	}

	/**
	 * true if there is an IToolChain and it or one of its super classes has the Id
	 * com.intel.sycl.compiler.toolChain.base.product
	 * 
	 * @param defaultConfig
	 * @return
	 */
	public static boolean isDPCppToolchain(IConfiguration defaultConfig) {
		if (defaultConfig == null)
			return false;

		IToolChain toolchain = defaultConfig.getToolChain();

		// This returns true when the tool chain, or any of its super classes, has exactly the
		// DPC++ tool-chain id.
		return isBasedOnToolchainId(toolchain, CdtUtils.DPCPP_TOOLCHAIN);
	}

	public static boolean isFPGABuild(IConfiguration config) {
		return isFPGA2StepBuild(config);
	}

	/**
	 * Fpga 2-step produces an executable artifact and have FPGA options configured
	 * 
	 * @param config - the configuration to check
	 * @return
	 */
	public static boolean isFPGA2StepBuild(IConfiguration config) {
		// FPGA mode only counts on the DPC++ tool chain. A null configuration also ends here as
		// false.
		if (!isDPCppToolchain(config)) {
			return false;
		}

		String projBuildArtType = getBuildArtefactTypeId(config);

		// Library or other artefact types never count as an FPGA build, even when the FPGA option
		// is set.
		if (projBuildArtType.equalsIgnoreCase(EXECUTABLE_TYPE)) {
			ITool compiler = getCompilerTool(config);
			IOption optionFpga = getOptionById(compiler, FPGA_OPTION);
			try {
				// A missing option is treated like an option that is switched off.
				if ((optionFpga == null) || (!optionFpga.getBooleanValue())) {
					return false;
				} else {
					return true;
				}
			} catch (BuildException e) {
				e.printStackTrace();
				return false;
			}
		}

		return false;
	}

	/**
	 * This returns an empty string instead of null, so callers can call equals on it without a
	 * null check.
	 */
	private static String getBuildArtefactTypeId(IConfiguration conf) {
		if (conf != null && conf.getBuildArtefactType() != null) {
			return conf.getBuildArtefactType().getId();
		}

		return "";
	}

	/**
	 * Resolve any CDT Build Macros the parameter.
	 *
	 * @param conf - the context of the build
	 * @param macros - macros to be expanded
	 * @return resolved value.
	 */
	public static String resolveBuildMacros(IConfiguration conf, String macros) {
		String iopt = "";
		try {
			// An empty string stands in for undefined macros, and a space is the list delimiter.
			// If the result is null or blank it becomes "", and on a macro error the empty default
			// is returned.
			iopt = ManagedBuildManager.getBuildMacroProvider().resolveValue(macros, "", //$NON-NLS-1$
					" ", IBuildMacroProvider.CONTEXT_CONFIGURATION, conf); //$NON-NLS-1$
			if ((iopt == null) || ((iopt = iopt.trim()).length() <= 0))
				iopt = "";
		} catch (BuildMacroException e) {
			e.printStackTrace();
		}
		return iopt;
	}

	/**
	 * Set the build artefact type on CDT configuration.
	 *
	 * @param conf CDT configuration
	 * @param id   artefact id
	 * @throws BuildException
	 */
	public static void setBuildArtefactType(IConfiguration conf, String id)
			throws BuildException, NullPointerException {
		// The type is only set when it differs, so an unchanged configuration is not changed. This
		// throws NullPointerException if the configuration has no artefact type.
		if (!conf.getBuildArtefactType().getId().equals(id)) {
			conf.setBuildArtefactType(id);
		}

	}

	/**
	 * Locate the linker tool to update for the project.
	 * 
	 * @param config - the managed build configuration
	 */
	public static ITool getLinkerTool(IConfiguration config) {
		return getTool(config, DPCPP_LINKER_ID);
	}

	/**
	 * Locate the compiler tool to update for the project.
	 * 
	 * @param config - the managed build configuration
	 */
	public static ITool getCompilerTool(IConfiguration config) {
		return getTool(config, DPCPP_COMPILER_ID);
	}

	private static ITool getTool(IConfiguration config, String toolId) {
		if (config == null || toolId == null)
			return null;

		ITool[] tools = config.getFilteredTools();
		for (ITool tool : tools) {
			// The id only has to contain toolId, not equal it, so derived tool ids such as toolId
			// plus a suffix still match. The first filtered tool that matches wins.
			if (tool.getId().indexOf(toolId) != -1) {
				return tool;
			}
		}
		return null;
	}

	public static IOption getOptionById(ITool tool, String id) {
		IOption compilerOption = null;
		if (tool != null && id != null) {
			IOption[] options = tool.getOptions();
			for (IOption tmpCompilerOption : options) {
				// This is a substring match, and it takes the first option whose id contains the
				// given id.
				if (tmpCompilerOption.getId().indexOf(id) != -1) {
					compilerOption = tmpCompilerOption;
					break;
				}
			}
		}

		return compilerOption;
	}

	public static ITool getToolByOptionId(IConfiguration icconfig, String optionId) {
		ITool tool = null;
		// Any id that does not start with the compiler id is sent to the linker tool. The optionId
		// must not be null.
		if (optionId.startsWith(CdtUtils.DPCPP_COMPILER_ID)) {
			// get compiler tool
			tool = getCompilerTool(icconfig);
		} else {
			// get linker tool
			tool = getLinkerTool(icconfig);
		}

		return tool;
	}

	public static Object getBuildProperty(IConfiguration icconfig, String optionId) throws BuildException {

		ITool tool = getToolByOptionId(icconfig, optionId);
		if (tool == null)
			return null;

		IOption option = getOptionById(tool, optionId);
		if (option == null)
			return null;

		return getOptionValue(option);

	}

	public static void setBuildProperty(IConfiguration icconfig, String optionId, Object value) throws BuildException {
		ITool tool = getToolByOptionId(icconfig, optionId);
		if (tool == null)
			return;

		IOption option = getOptionById(tool, optionId);
		if (option == null)
			return;

		// The value must match the option's type: Boolean, String or String[]. A mismatch throws
		// ClassCastException, and a null Boolean throws NullPointerException.
		switch (option.getValueType()) {
		case IOption.BOOLEAN:
			ManagedBuildManager.setOption(icconfig, tool, option, ((Boolean) value).booleanValue());
			break;
		case IOption.STRING:
		case IOption.ENUMERATED:
			ManagedBuildManager.setOption(icconfig, tool, option, (String) value);
			break;
		case IOption.STRING_LIST:
			ManagedBuildManager.setOption(icconfig, tool, option, (String[]) value);
			break;
		default:
			Logger.error("Unsupported option value type !!!");
			break;
		}

	}

	public static void setBuildProperties(IConfiguration icconfig, Map<String, Object> options) throws BuildException {
		// Each entry is applied on its own. An exception part-way through leaves the earlier
		// entries already applied.
		for (Map.Entry<String, Object> option : options.entrySet()) {
			setBuildProperty(icconfig, option.getKey(), option.getValue());
		}

	}

	public static Object getOptionValue(IOption option) throws BuildException {
		switch (option.getValueType()) {
		case IOption.BOOLEAN:
			return Boolean.valueOf(option.getBooleanValue());
		case IOption.STRING:
		case IOption.ENUMERATED:
			return option.getStringValue();
		case IOption.STRING_LIST:
			return option.getStringListValue();
		default:
			Logger.error("Unsupported option value type !!!");
			return null;
		}
	}

	public static Boolean isBasedOnToolchainId(IToolChain toolchain, String id) {
		IToolChain i = toolchain;
		while (i != null) {
			// This walks up the super-class chain until a match is found or the chain ends.
			if (i.getId().equals(id))
				return true;
			i = i.getSuperClass();
		}
		return false;
	}

}
