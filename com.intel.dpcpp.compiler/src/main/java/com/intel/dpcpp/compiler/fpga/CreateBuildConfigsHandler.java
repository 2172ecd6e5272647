/*
 * Adds two FPGA build configurations to each selected project: an emulator one copied from Debug
 * and a hardware one copied from Release, each with extra compiler or linker options set. execute
 * keeps only the IProject entries of the selection and refuses the whole request if any of them is
 * a C project. It shows an information message when every project already has both configurations,
 * and otherwise opens CreateBuildConfigsDialog. Pressing OK schedules a UI job that runs
 * createFPGAConfigs for each project, which calls createFPGAConfig twice, makes the emulator
 * configuration active, stores the description and saves the managed build info.
 */
package com.intel.dpcpp.compiler.fpga;

import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.dpcpp.compiler.utils.JobUtils;
import com.intel.dpcpp.compiler.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class CreateBuildConfigsHandler extends AbstractHandler {

	private static final String EMULATOR_CONFIG_NAME = "FPGA_Emulator_Debug"; //$NON-NLS-1$
	private static final String HARDWARE_CONFIG_NAME = "FPGA_Hardware_Release"; //$NON-NLS-1$
	private static final String DEBUG_CONFIG_NAME = "Debug"; //$NON-NLS-1$
	private static final String RELEASE_CONFIG_NAME = "Release"; //$NON-NLS-1$

	/**
	 * Options applied to both new configurations; setBuildProperties copies them into a fresh map,
	 * so this shared static map is never changed.
	 */
	private static final Map<String, Object> FPGA_OPTIONS = new HashMap<>();
	static {
		FPGA_OPTIONS.put("com.intel.sycl.compiler.general.fintelfpga", true); //$NON-NLS-1$
	}

	/**
	 * Added on top of FPGA_OPTIONS for the hardware configuration only.
	 */
	private static Map<String, Object> FPGA_HARDWARE_OPTIONS = new HashMap<>();
	static {
		FPGA_HARDWARE_OPTIONS.put("com.intel.sycl.linker.general.xshardware", true); //$NON-NLS-1$
	}


	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		IStructuredSelection selection = HandlerUtil.getCurrentStructuredSelection(event);

		List<?> selectedObjs = selection.toList();
		// Entries in the selection that are not projects are silently dropped.
		List<IProject> selectProjects = selectedObjs.stream().filter((obj) -> obj instanceof IProject)
				.map((obj) -> (IProject) obj).collect(Collectors.toList());

		if (containsCProject(selectProjects)) {
			showWarningDialog(Messages.fpga_configs_not_support_c_project);
			return null;
		}

		if (isFPGAConfigsExist(selectProjects)) {
			showConfigsAlreadyExistDialog();
		} else {
			showCreateConfigDialog(selectProjects);
		}

		return null;
	}

	private boolean containsCProject(List<IProject> selectProjects) {
		for (IProject project : selectProjects) {
			if (CdtUtils.isCProject(project)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when every project has a description holding both FPGA configurations; one
	 * project lacking either stops the loop with false. With an empty list the loop never runs and
	 * the result is true, so an empty selection gets the already-exist message.
	 */
	private boolean isFPGAConfigsExist(List<IProject> selectProjects) {
		boolean isAllFPGAConfigsExist = true;
		for (IProject project : selectProjects) {
			ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project);
			if (des == null || des.getConfigurationByName(EMULATOR_CONFIG_NAME) == null
					|| des.getConfigurationByName(HARDWARE_CONFIG_NAME) == null) {
				isAllFPGAConfigsExist = false;
				break;
			}
		}
		return isAllFPGAConfigsExist;
	}

	private void showWarningDialog(String message) {
		Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		MessageDialog.openInformation(activeShell, Messages.create_fpga_configs, message); 
	}

	private void showConfigsAlreadyExistDialog() {
		showWarningDialog(Messages.fpga_configs_already_exist);
	}

	private void showCreateConfigDialog(List<IProject> selectProjects) {

		Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		CreateBuildConfigsDialog dialog = new CreateBuildConfigsDialog(activeShell);

		dialog.setOkButtonClickListener(new CreateBuildConfigsDialog.IOKClickListerner() {

			@Override
			public void onClicked() {
				JobUtils.scheduleUIJob(new Runnable() {

					@Override
					public void run() {

						// Each project is handled on its own; a failure is printed and shown, and the
						// loop continues with the next project.
						for (IProject project : selectProjects) {
							try {
								createFPGAConfigs(project);
							}
							catch (CoreException e) {
								e.printStackTrace();
								showWarningDialog(project.getName() + ": " + e.getMessage()); //$NON-NLS-1$
							}
							catch (BuildException e) {
								e.printStackTrace();
								showWarningDialog(project.getName() + ": " + e.getMessage()); //$NON-NLS-1$
							}
						}
					}
				}, Messages.create_fpga_configs, false);
			}
		});
		dialog.open();
	}

	private void createFPGAConfigs(IProject project) throws CoreException, BuildException, NullPointerException {

		ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project);
		// A project with no description is not a CDT project and gets no configurations.
		if (des == null)
			return;
		// Both configurations are attempted before anything is stored; a configuration that
		// already exists is returned unchanged, so running this twice adds nothing.
		ICConfigurationDescription emulatorConfig =
				createFPGAConfig(des, EMULATOR_CONFIG_NAME, DEBUG_CONFIG_NAME);
		createFPGAConfig(des, HARDWARE_CONFIG_NAME, RELEASE_CONFIG_NAME);

		// The emulator configuration becomes active, unless its base "Debug" was missing.
		if (emulatorConfig != null)
			des.setActiveConfiguration(emulatorConfig);
		// The configurations exist only in the in-memory description until it is stored here;
		// saveBuildInfo then persists the managed build settings of the project.
		CoreModel.getDefault().setProjectDescription(project, des);

		// Persist the build config info
		ManagedBuildManager.saveBuildInfo(project, true);
	}

	private ICConfigurationDescription createFPGAConfig(ICProjectDescription des,
			String configName, String baseConfigName) throws CoreException, BuildException {

		// An existing configuration of this name is returned as is, without its build properties
		// being set again.
		ICConfigurationDescription newConfig = des.getConfigurationByName(configName);
		if (newConfig == null) {
			ICConfigurationDescription baseConfig = des.getConfigurationByName(baseConfigName);
			// A missing base only logs an error and returns null, so the other configuration can
			// still be created.
			if (baseConfig == null) {
				Logger.error(NLS.bind("No {0} config", baseConfigName));
			} else {
				// genId derives a new unique id from the base id, and createConfiguration copies
				// the base configuration's settings under the new name.
				String id = CDataUtil.genId(baseConfig.getId());
				newConfig = des.createConfiguration(id, configName, baseConfig);
				IConfiguration icconfig = ManagedBuildManager.getConfigurationForDescription(newConfig);
				setBuildProperties(icconfig);
			}
		}

		return newConfig;
	}

	private void setBuildProperties(IConfiguration icconfig) throws BuildException {

		// Both configurations are set to build an executable, whatever the base produced.
		CdtUtils.setBuildArtefactType(icconfig, CdtUtils.EXECUTABLE_TYPE);
		Map<String, Object> options = new HashMap<>();
		options.putAll(FPGA_OPTIONS);
		// The name decides the option set: for FPGA_Hardware_Release the map holds both entries,
		// and for FPGA_Emulator_Debug only the compiler one.
		if (icconfig.getName().equals(HARDWARE_CONFIG_NAME)) {
			options.putAll(FPGA_HARDWARE_OPTIONS);
		}
		CdtUtils.setBuildProperties(icconfig, options);
	}

}
