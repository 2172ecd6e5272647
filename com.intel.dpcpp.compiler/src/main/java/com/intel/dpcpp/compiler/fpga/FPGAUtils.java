/*
 * Helpers for FPGA builds: working out a configuration's report folder name and reading or writing
 * project persistent properties. getReportFolderPath prefers the report folder linker option and
 * falls back to a name built from the output prefix and the artifact name and extension.
 * Persistent properties are stored under PERSISTENT_PROPERTY_PREFIX, and the read methods return
 * an empty string or a default value instead of null.
 */
package com.intel.dpcpp.compiler.fpga;

import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.dpcpp.compiler.utils.TextUtils;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

public class FPGAUtils {
	public static String FPGA_REPORTS_FOLDER_OPTION_ID = "com.intel.sycl.linker.general.xsoutputreportfolder"; //$NON-NLS-1$

	public static String PERSISTENT_PROPERTY_PREFIX = "intel.fpga.dpcpp"; //$NON-NLS-1$
	public static String REPORT_BUILD_CMD = "ReportBuildCmd"; //$NON-NLS-1$
	public static String REPORT_FOLDER_PATH = "ReportFolderPath"; //$NON-NLS-1$
	public static String HARDWARE_BUILD_TARGET = "HardWareBuildTarget"; //$NON-NLS-1$
	public static String SHOW_HARDWARE_BUILD_WARNING = "showHardWareBuildWarning"; //$NON-NLS-1$

	public static String FPGA_SETTINGS_PROPERTY_PAGE_ID = "com.intel.sycl.compiler.FPGASettings";

	public static String getFPGAReportsFolderName(IConfiguration config) {
		String artifactName = CdtUtils.resolveBuildMacros(config, config.getArtifactName());
		String artifactExtension = config.getArtifactExtension();
		if (TextUtils.isEmpty(artifactExtension)) {
			// The extension is taken from the artifact name only when the configuration sets none.
			int dotIndex = artifactName.lastIndexOf(".");
			// With dotIndex > 0, a name that starts with a dot, such as ".app", is kept whole. A
			// trailing dot, as in "app.", strips the dot and leaves the extension empty.
			if (dotIndex > 0) {
				if (dotIndex + 1 < artifactName.length()) {
					artifactExtension = artifactName.substring(dotIndex + 1);
				}
				artifactName = artifactName.substring(0, dotIndex);
			}
		}

		String outputPrefix = config.getTargetTool().getOutputPrefix();

		StringBuilder reportFolder = new StringBuilder();
		// Only the part of the extension before its last dot is kept. For example, prefix "lib",
		// name "app" and extension "so.1" give "libapp.so.prj", while extension "exe" gives
		// "libapp.prj".
		reportFolder.append(outputPrefix == null ? "" : outputPrefix).append(artifactName)
				.append(artifactExtension.lastIndexOf(".") > 0 ? "." + artifactExtension.substring(0, artifactExtension.lastIndexOf(".")) : "")
				.append(".prj");

		return reportFolder.toString();
	}

	/**
	 * Get the FPGA report folder path of a build configuration from its report
	 * folder build option, or the default path if the option is empty.
	 */
	public static String getReportFolderPath(IConfiguration config) {
		String reportFolder = ""; //$NON-NLS-1$
		// A null configuration yields an empty path.
		if (config != null) {
			try {
				reportFolder = (String) CdtUtils.getBuildProperty(config, FPGAUtils.FPGA_REPORTS_FOLDER_OPTION_ID);
			} catch (BuildException e) {
				e.printStackTrace();
			}
			// An empty option value, or a failed lookup that leaves it empty, falls back to the
			// name derived from the artifact.
			if (TextUtils.isEmpty(reportFolder)) {
				reportFolder = getDefaultFPGAReportFolderPath(config);
			}
		}
		return reportFolder;
	}

	/**
	 * Get the default FPGA report folder path based on the artifact name of the
	 * configuration.
	 */
	public static String getDefaultFPGAReportFolderPath(IConfiguration config) {
		return FPGAUtils.getFPGAReportsFolderName(config);
	}

	public static String getPersistentProperty(IProject project, String property, String defaultValue) {
		String value = getPersistentProperty(project, property);
		// A stored empty string cannot be told apart from a missing one, so it also returns
		// defaultValue.
		if (value.isEmpty())
			value = defaultValue;
		return value;
	}

	public static String getPersistentProperty(IResource project, String property) {
		String value;
		try {
			// Keys share the common qualifier, so a given property name always maps to the same
			// key.
			value = project.getPersistentProperty(new QualifiedName(PERSISTENT_PROPERTY_PREFIX, property));
		} catch (CoreException e) {
			value = "";
		}

		// A missing property and a CoreException both produce an empty string, so callers never
		// see null.
		if (value == null)
			value = "";
		return value;
	}

	public static void savePersistentProperty(IResource project, String property, String value) throws CoreException {
		project.setPersistentProperty(new QualifiedName(PERSISTENT_PROPERTY_PREFIX, property), value);
	}
}
