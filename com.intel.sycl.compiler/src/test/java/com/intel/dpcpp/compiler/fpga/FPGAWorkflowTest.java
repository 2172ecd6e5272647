/*
 * Checks three FPGA helpers. ProjectPropertyTester's four properties are tested across managed,
 * makefile, plain C, closed and non-project receivers. The linker's second output type names the
 * reports folder. FPGAUtils' per-project persistent properties fall back to their defaults.
 * Configurations come from SyclProject and projects from TestProjects, and managedProject makes a
 * configuration the project's default through ManagedBuildManager.
 */
package com.intel.dpcpp.compiler.fpga;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intel.dpcpp.compiler.SyclProject;
import com.intel.dpcpp.compiler.TestProjects;
import com.intel.dpcpp.compiler.utils.CdtUtils;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;

class FPGAWorkflowTest {

	private static final String MANAGED = "org.eclipse.cdt.managedbuilder.core.managedBuildNature";
	/**
	 * The helper test returns its results in this order, so each expected list below gives these
	 * four properties in turn.
	 */
	private static final String[] PROPERTIES = { "isFPGABuild", "isDPCppToolChain", "isMakefileProject", "isMakefileBasedProject" };

	private static List<Boolean> test(Object receiver) {
		// The expected value and the arguments are passed as null, so only the receiver and the
		// property name decide each result.
		return Stream.of(PROPERTIES).map(property -> new ProjectPropertyTester().test(receiver, property, null, null))
				.collect(Collectors.toList());
	}

	private static IProject managedProject(IConfiguration defaultConfiguration) {
		// The managed build nature plus the C and C++ natures make a managed CDT project.
		IProject project = TestProjects.project(MANAGED, "org.eclipse.cdt.core.cnature", "org.eclipse.cdt.core.ccnature");
		ManagedBuildManager.createBuildInfo(project).setDefaultConfiguration(defaultConfiguration);
		return project;
	}

	@Test
	void propertyTesterTellsManagedMakefileAndCProjectsApart() throws BuildException {
		IConfiguration fpga = SyclProject.configuration("Debug");
		SyclProject.set(fpga, "com.intel.sycl.compiler.general.fintelfpga", true);
		IConfiguration makefile = SyclProject.configuration("Debug");
		// With managed build off, this configuration gives true for isMakefileProject as well as
		// for isMakefileBasedProject, while isDPCppToolChain stays true.
		makefile.getBuilder().setManagedBuildOn(false);
		IProject cMakefileProject = TestProjects.project("org.eclipse.cdt.core.cnature", "org.eclipse.cdt.make.core.makeNature");

		// Only the configuration with the FPGA flag on is an FPGA build; the untouched Release
		// configuration is not.
		assertEquals(List.of(true, true, false, false), test(managedProject(fpga)));
		assertEquals(List.of(false, true, false, false), test(managedProject(SyclProject.configuration("Release"))));
		assertEquals(List.of(false, true, true, true), test(managedProject(makefile)));
		// A plain C makefile project is only makefile-based. It is neither on the SYCL tool chain
		// nor a makefile project in the tester's sense.
		assertEquals(List.of(false, false, false, true), test(cMakefileProject));
		// A closed project, and a receiver that is not a project at all, give false for every
		// property instead of failing.
		assertEquals(List.of(false, false, false, false), test(TestProjects.closedProject()));
		assertEquals(List.of(false, false, false, false), test("not a project"));
	}

	@Test
	void reportFolderIsNamedAfterTheArtifactUnlessTheOptionNamesIt() throws BuildException {
		IConfiguration cfg = SyclProject.configuration("Release");
		ITool linker = CdtUtils.getLinkerTool(cfg);
		FPGAReportsFolderNameProvider provider = (FPGAReportsFolderNameProvider) linker.getOutputTypes()[1].getNameProvider();

		cfg.setArtifactName("vector_add");
		assertEquals("vector_add.prj", provider.getOutputNames(linker, null)[0].toString());
		// A trailing .fpga is dropped, so vector_add and vector_add.fpga both give vector_add.prj.
		cfg.setArtifactName("vector_add.fpga");
		assertEquals("vector_add.prj", provider.getOutputNames(linker, null)[0].toString());
		// With extension emu.out and prefix lib, the name becomes libvector_add.fpga.emu.prj. The
		// prefix is added, .fpga is kept, and only emu of the extension stays before .prj.
		cfg.setArtifactExtension("emu.out");
		linker.setOutputPrefix("lib");
		assertEquals("libvector_add.fpga.emu.prj", provider.getOutputNames(linker, null)[0].toString());

		// Setting the reports folder option replaces the derived name entirely, path included.
		SyclProject.set(cfg, FPGAUtils.FPGA_REPORTS_FOLDER_OPTION_ID, "reports/vector_add");
		assertEquals("reports/vector_add", provider.getOutputNames(linker, null)[0].toString());
	}

	@Test
	void persistentSettingsFallBackToTheirDefaults() throws CoreException {
		IProject project = TestProjects.project();

		// A property never saved reads as empty when no default is given.
		assertEquals("", FPGAUtils.getPersistentProperty(project, FPGAUtils.HARDWARE_BUILD_TARGET));
		assertEquals("true", FPGAUtils.getPersistentProperty(project, FPGAUtils.SHOW_HARDWARE_BUILD_WARNING, "true"));
		FPGAUtils.savePersistentProperty(project, FPGAUtils.SHOW_HARDWARE_BUILD_WARNING, "false");
		assertEquals("false", FPGAUtils.getPersistentProperty(project, FPGAUtils.SHOW_HARDWARE_BUILD_WARNING, "true"));
		// Saving an empty string makes the next read return the default again.
		FPGAUtils.savePersistentProperty(project, FPGAUtils.SHOW_HARDWARE_BUILD_WARNING, "");
		assertEquals("true", FPGAUtils.getPersistentProperty(project, FPGAUtils.SHOW_HARDWARE_BUILD_WARNING, "true"));
		// Reading from a closed project gives empty, not an error.
		assertEquals("", FPGAUtils.getPersistentProperty(TestProjects.closedProject(), FPGAUtils.REPORT_BUILD_CMD));
	}
}
