/*
 * Test helpers that look up configurations of the executable project type by name and read or set
 * their options through CdtUtils.
 */
package com.intel.dpcpp.compiler;

import com.intel.dpcpp.compiler.utils.CdtUtils;

import java.util.Arrays;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;

/** Configurations of the SYCL project type, made from plugin.xml as CDT makes them. */
public class SyclProject {

	public static IConfiguration configuration(String name) {
		// findFirst().get() throws NoSuchElementException when no configuration has the name.
		return Arrays.stream(ManagedBuildManager.getExtensionProjectType("com.intel.sycl.compiler.projectType.exe")
				.getConfigurations()).filter(configuration -> configuration.getName().equals(name)).findFirst().get();
	}

	public static IOption option(IConfiguration configuration, String id) {
		// Finds the tool holding the option first, then looks the option up within that tool.
		return CdtUtils.getOptionById(CdtUtils.getToolByOptionId(configuration, id), id);
	}

	public static void set(IConfiguration configuration, String id, Object value) throws BuildException {
		CdtUtils.setBuildProperty(configuration, id, value);
	}
}
