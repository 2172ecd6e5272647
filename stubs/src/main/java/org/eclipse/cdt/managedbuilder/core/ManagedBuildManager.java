/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.internal.core.BuildDefinitions;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.internal.core.ProjectType;
import org.eclipse.cdt.managedbuilder.macros.BuildMacroException;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.w3c.dom.Element;

public class ManagedBuildManager {

	private static final Map<IResource, IManagedBuildInfo> buildInfos = new HashMap<>();
	private static final Pattern MACRO = Pattern.compile("\\$\\{([^}]*)\\}");
	private static final IBuildMacroProvider BUILD_MACRO_PROVIDER = ManagedBuildManager::resolveValue;

	/**
	 * The project type of that id from the build definitions of the plugin.xml files on the class
	 * path. Each call reads them anew, so each caller gets configurations of its own.
	 */
	public static IProjectType getExtensionProjectType(String id) {
		BuildDefinitions definitions = new BuildDefinitions();
		Element definition = definitions.get(id);
		return definition == null ? null : new ProjectType(definition, definitions);
	}

	public static IManagedBuildInfo createBuildInfo(IResource resource) {
		IManagedBuildInfo info = new ManagedBuildInfo();
		buildInfos.put(resource, info);
		return info;
	}

	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		return buildInfos.get(resource);
	}

	/** Build information lives in memory here, so there is nothing to write. */
	public static boolean saveBuildInfo(IProject project, boolean force) {
		return buildInfos.containsKey(project);
	}

	/**
	 * Only info made by createBuildInfo for that same resource is found, else null; CDT also loads
	 * build info from the project's stored description.
	 */
	public static ICConfigurationDescription getDescriptionForConfiguration(IConfiguration configuration) {
		return configuration instanceof Configuration ? ((Configuration) configuration).getDescription() : null;
	}

	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription description) {
		return Configuration.forDescription(description);
	}

	public static IOption setOption(IConfiguration configuration, IHoldsOptions holder, IOption option, boolean value)
			throws BuildException {
		return configuration.setOption(holder, option, value);
	}

	public static IOption setOption(IConfiguration configuration, IHoldsOptions holder, IOption option, String value)
			throws BuildException {
		return configuration.setOption(holder, option, value);
	}

	public static IOption setOption(IConfiguration configuration, IHoldsOptions holder, IOption option, String[] value)
			throws BuildException {
		return configuration.setOption(holder, option, value);
	}

	public static IBuildMacroProvider getBuildMacroProvider() {
		return BUILD_MACRO_PROVIDER;
	}

	/** Replaces each ${name} with the macro of the configuration's tool chain supplier. */
	private static String resolveValue(String value, String nonexistentMacrosValue, String listDelimiter,
			int contextType, Object contextData) throws BuildMacroException {
		// contextType and listDelimiter are ignored and contextData must be a configuration; only
		// its tool chain's macro supplier is asked, and values go in unexpanded, whereas CDT also
		// resolves its own and environment macros and nested references.
		IConfiguration configuration = (IConfiguration) contextData;
		IConfigurationBuildMacroSupplier supplier = configuration.getToolChain().getBuildMacroSupplier();
		Matcher matcher = MACRO.matcher(value);
		StringBuilder resolved = new StringBuilder();
		while (matcher.find()) {
			IBuildMacro macro = supplier == null ? null
					: supplier.getMacro(matcher.group(1), configuration, BUILD_MACRO_PROVIDER);
			String macroValue = macro == null ? nonexistentMacrosValue : macro.getStringValue();
			matcher.appendReplacement(resolved, Matcher.quoteReplacement(macroValue));
		}
		matcher.appendTail(resolved);
		return resolved.toString();
	}
}
