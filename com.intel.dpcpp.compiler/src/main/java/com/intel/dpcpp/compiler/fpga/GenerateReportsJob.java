/*
 * Builds FPGA optimization reports for each chosen project and opens the resulting report.html in
 * the report editor. runInWorkspace goes through the projects one by one.
 * generateOptimizationReport picks a path by project type. DPC++ projects get a temporarily
 * altered default configuration and an incremental build. Makefile-based projects run the build
 * command and report folder stored in project properties, either through the managed builder or as
 * an external process. A successful path hands the report path to a UI job, while invalid settings
 * show a dialog leading to the project's FPGA property page.
 */
package com.intel.dpcpp.compiler.fpga;

import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.dpcpp.compiler.utils.JobUtils;
import com.intel.dpcpp.compiler.utils.Logger;
import com.intel.dpcpp.compiler.utils.TextUtils;
import com.intel.dpcpp.compiler.utils.Utils;
import com.intel.dpcpp.compiler.utils.WorkbenchUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.make.core.IMakeBuilderInfo;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class GenerateReportsJob extends WorkspaceJob {

	/**
	 * Option ids each set to true during a DPC++ report build; their prior values are saved by
	 * backupOptions and restored afterwards.
	 */
	private static final Map<String, Object> FPGA_REPORTS_OPTIONS = new HashMap<>();
	
	static {
		FPGA_REPORTS_OPTIONS.put("com.intel.sycl.compiler.general.fintelfpga", true);
		FPGA_REPORTS_OPTIONS.put("com.intel.sycl.linker.general.xshardware", true);
		FPGA_REPORTS_OPTIONS.put("com.intel.sycl.linker.general.fsycllink", true);
	}
	
	/**
	 * Projects to process, kept from the constructor and only read in runInWorkspace.
	 */
	private Collection <IProject> projects;

	public GenerateReportsJob(List <IProject> selectedProjects) {
		super(Messages.generate_fpga_optimization_reports);    						
		projects = selectedProjects;	    				
	}

	@Override
	public IStatus runInWorkspace(final IProgressMonitor monitor) throws CoreException {

        IStatus status = Status.OK_STATUS;

		// A failing project does not stop the loop; any single failure turns the whole result into
		// CANCEL_STATUS.
		for (IProject project: projects) 
			if (!generateReportsForProject(monitor, project)) 
                status = Status.CANCEL_STATUS;        

		return status;
	}

	
	/**
	 * Joins the manual-build job family, so code that joins or cancels manual builds also covers
	 * this job.
	 */
	@Override
	public boolean belongsTo(Object family) {
		return ResourcesPlugin.FAMILY_MANUAL_BUILD.equals(family);
	}
	
	private boolean generateReportsForProject(final IProgressMonitor monitor, IProject project) {
		try {
			String reportPath = generateOptimizationReport(project, monitor);
			// Null or empty means settings were invalid, the build failed or an error was logged,
			// so no editor is opened.
			if (TextUtils.isEmpty(reportPath))
				return false;
			// Opening an editor needs the UI thread, so the report is shown through a scheduled UI
			// job and not from this workspace job.
			JobUtils.scheduleUIJob(new Runnable() {							
				@Override
				public void run() {				
					showOptimizationReport(reportPath);				
				}
			}, Messages.show_fpga_optimization_reports, false);			
			return true;
		} catch (BuildException e) {
			e.printStackTrace();
		}
		return false;
	}	
	
	/**
	 * Dispatches on project type and returns the report.html path, or null when nothing was
	 * produced.
	 */
	private String generateOptimizationReport(IProject project, IProgressMonitor monitor) throws BuildException { 
		if (CdtUtils.isDPCppProject(project))		
			return genOptRep4DPCppProj(project, monitor);
		else
			return genOpt4MKBasedPrj(project, monitor);		
	}
	
	
	private String genOpt4MKBasedPrj(IProject project, IProgressMonitor monitor) {		

		try {
			// Both values come from persistent project properties under the FPGA prefix; either
			// being empty aborts with the settings dialog.
			String buildCmd = project.getPersistentProperty(new QualifiedName (FPGAUtils.PERSISTENT_PROPERTY_PREFIX, FPGAUtils.REPORT_BUILD_CMD));
			String reportFolder = project.getPersistentProperty(new QualifiedName (FPGAUtils.PERSISTENT_PROPERTY_PREFIX, FPGAUtils.REPORT_FOLDER_PATH));			
			if (!validateBuildCmd(buildCmd) || !validateReportFolder(reportFolder)) {				
				showSettingsInvalidDialog(project);
				return null;
			}			
			
			boolean success;
			if (CdtUtils.isManagedProject(project))
				success = genOptRep4ManagedMKProj(project, monitor, buildCmd);
			else 				
				success = genOptRep4UnManagedMKProj(project, monitor, buildCmd);				
			
			// Make-based projects have no configuration here, so getReportPath resolves a relative
			// folder against the project root only.
			return success ? getReportPath(null, project, reportFolder) : null;		
		} catch (CoreException | IOException  e) {	
			Logger.error("Got error: " + e);
		} 

		return null;		
	}
	
	
	/**
	 * Runs the stored command directly in the project directory and echoes it and all output to a
	 * console; success means exit code 0.
	 */
	private boolean genOptRep4UnManagedMKProj(IProject project, IProgressMonitor monitor, String buildCmd) {
		BufferedReader inputStream = null;
		BufferedReader errorStream = null;
		try {							
			MessageConsole console = WorkbenchUtils.findConsole(Messages.generate_fpga_optimization_reports, true);
			WorkbenchUtils.showConsoleView(console);							
			MessageConsoleStream output = console.newMessageStream();							

			output.println(buildCmd);
		
			// The command string is split on whitespace, so arguments with quotes or spaces are not
			// kept whole.
			ProcessBuilder processBuilder = new ProcessBuilder(buildCmd.trim().split("\\s+"));
			processBuilder.redirectErrorStream (true);			
			processBuilder.directory(project.getLocation().toFile());
		
			// stderr is merged into stdout, so a full error pipe can not block the build.
			Process process = processBuilder.start();

			inputStream = new BufferedReader (new InputStreamReader (process.getInputStream())); 
			String line;
			while ((line = inputStream.readLine()) != null) {							
				if (output != null)
					output.println(line);							
			} 

			// The error stream is empty, as it is merged into stdout.
			errorStream = new BufferedReader (new InputStreamReader (process.getErrorStream())); 							
			while ((line = errorStream.readLine()) != null) {
				if (output != null)
					output.println(line);
			}								
			
			// Output is read to end of stream before waiting, so the process cannot stall on a
			// full pipe.
			process.waitFor();							

			int exitValue = process.exitValue();							
			return (exitValue == 0);
		} catch (IOException | InterruptedException  e) {								
			Logger.info(e);
			return false;
		} finally {
			Utils.closeReader(errorStream);
			Utils.closeReader(inputStream);
		}
	}

	
	
	/**
	 * Temporarily swaps the default configuration's build command and incremental target, then
	 * runs a normal incremental build.
	 */
	private boolean genOptRep4ManagedMKProj(IProject project, IProgressMonitor monitor, String buildCmd) {
		
		SubMonitor.convert(monitor, 2);		

		IConfiguration conf = CdtUtils.getDefaultConfiguration(project);
		if (conf == null) {
			Logger.error("Cann't get default configuration");
			return false;
		}
		
		try {
			String command, target;
			// Splits at the first space, for example "make report" gives command "make" and target
			// " report". A string starting with a space has index 0 and is used whole as the
			// command.
			int spaceIndex = buildCmd.indexOf(" ");
			if (spaceIndex > 0) {
				command = buildCmd.substring(0, spaceIndex);
				target = buildCmd.substring(spaceIndex);
			} else {
				command = buildCmd;
				target = "";
			}
			
			String orgBuildCommand = conf.getBuildCommand();
			String orgTarget = conf.getBuilder().getBuildAttribute(IMakeBuilderInfo.BUILD_TARGET_INCREMENTAL, null);
						
			conf.setBuildCommand(command);		
			conf.getBuilder().setBuildAttribute(IMakeBuilderInfo.BUILD_TARGET_INCREMENTAL, target);			

			try {
				project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, monitor);
			} finally {
				// The original command and target are written back however the build ends.
				conf.setBuildCommand(orgBuildCommand);
				conf.getBuilder().setBuildAttribute(IMakeBuilderInfo.BUILD_TARGET_INCREMENTAL, orgTarget);
			}
			
			// True only means the build call returned without a CoreException; the build's own
			// outcome is not checked here.
			return true;		
		} catch (CoreException e) {
			Logger.error("Got error: " + e);
		} 
		return false;		
	}
	
	private boolean validateBuildCmd(String buildCmd) {
		return !TextUtils.isEmpty(buildCmd);
	}
	
	
	private boolean validateReportFolder (String reportFolder) {
		return !TextUtils.isEmpty(reportFolder);
	}
	
	
	/**
	 * Runs asynchronously on the display thread because the job is not on the UI thread.
	 * Confirming opens the project's FPGA settings property page.
	 */
	private void showSettingsInvalidDialog(IProject project) {
		Display.getDefault().asyncExec(new Runnable() {			
			@Override
			public void run() {
				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				boolean ret = MessageDialog.open(MessageDialog.CONFIRM, shell, Messages.fpga_optimization_reports_view_title, 
						Messages.fpga_settings_not_valid, MessageDialog.NONE);
				if (ret) {
					PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
							shell, project, FPGAUtils.FPGA_SETTINGS_PROPERTY_PAGE_ID, null, null);
					dialog.open();					
				}
			}
		});										
	}
	
	/**
	 * Switches the default configuration to an executable with the FPGA options on, builds, and
	 * computes the report path. The artefact type and option values are then put back.
	 */
	private String genOptRep4DPCppProj(IProject project, IProgressMonitor monitor) throws BuildException { 
		
		SubMonitor.convert(monitor, 2);		

		IConfiguration conf = CdtUtils.getDefaultConfiguration(project);
		if (conf == null) {
			Logger.error("Cann't get default configuration");
			return null;
		}
		
		String reportPath = null;
		String reportFolder = "";
		boolean needResetReportFolder = false;
		String buildArtefactTypeBackup = "";
		Map<String, Object> buildOptionsBackup = new HashMap<>();

		try {							
			buildArtefactTypeBackup =	conf.getBuildArtefactType().getId(); 				
			CdtUtils.setBuildArtefactType(conf, CdtUtils.EXECUTABLE_TYPE);
			buildOptionsBackup = backupOptions(conf, FPGA_REPORTS_OPTIONS);
			CdtUtils.setBuildProperties(conf, FPGA_REPORTS_OPTIONS);

			reportFolder = (String) CdtUtils.getBuildProperty(conf, FPGAUtils.FPGA_REPORTS_FOLDER_OPTION_ID);

			// With no folder set, a default is filled in for the build and cleared again
			// afterwards, so the project keeps an empty setting.
			if (TextUtils.isEmpty(reportFolder)) {
				reportFolder = FPGAUtils.getDefaultFPGAReportFolderPath(conf);
				CdtUtils.setBuildProperty(conf, FPGAUtils.FPGA_REPORTS_FOLDER_OPTION_ID, reportFolder);
				needResetReportFolder = true;
			}

			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, monitor);     	

			reportPath = getReportPath(conf, project, reportFolder);
		} catch (CoreException | IOException | NullPointerException | BuildException e) {
			Logger.error("Got error: " + e);
		} 
		
		// Restoring runs after the try, so it also happens when one of the caught exceptions ends
		// the build early.
		CdtUtils.setBuildArtefactType(conf, buildArtefactTypeBackup);
		CdtUtils.setBuildProperties(conf, buildOptionsBackup);
		
		if (needResetReportFolder)
			CdtUtils.setBuildProperty(conf, FPGAUtils.FPGA_REPORTS_FOLDER_OPTION_ID, "");

		return reportPath;
	}
	
	/**
	 * Reads the current values of the given option ids. Ids with the compiler prefix are looked up
	 * in the compiler tool, all others in the linker tool. Options whose tool or option is missing
	 * are left out, so they are not restored later.
	 */
	private Map<String, Object> backupOptions(IConfiguration icconfig, Map<String, Object> options) throws BuildException {
		Map<String, Object> backupOptions = new HashMap<>();

		for (String optionId : options.keySet()) {
			ITool tool;
			if (optionId.startsWith("com.intel.sycl.compiler"))
				tool = CdtUtils.getCompilerTool(icconfig);
			else
				tool = CdtUtils.getLinkerTool(icconfig);

			if (tool == null) continue;

			IOption option = CdtUtils.getOptionById(tool, optionId);
			if (option == null)
				continue;

			backupOptions.put(optionId, CdtUtils.getOptionValue(option));
		}

		return backupOptions;
	}
	
	/**
	 * A relative folder is resolved under the project location, plus the configuration name when
	 * one is given. For example, project /ws/p, configuration Debug and folder fpga give
	 * /ws/p/Debug/fpga/reports/report.html. Absolute folders are used as given.
	 */
	private String getReportPath(IConfiguration conf, IProject project, String reportFolder) throws IOException {
		if (!new Path (reportFolder).isAbsolute()) {
			String projectPath = project.getLocationURI().getPath();
			if (conf == null)
				reportFolder =  Paths.get(projectPath, reportFolder).toFile().getCanonicalPath();
			else
				reportFolder = Paths.get(projectPath, conf.getName(), reportFolder).toFile().getCanonicalPath();
		}

		return getReportFullPath(reportFolder);       
	}

	private String getReportFullPath(String reportFolder) {
		StringBuilder reportFilePathBuilder = new StringBuilder (reportFolder)
				.append (File.separator)
				.append ("reports")
				.append (File.separator)
				.append ("report.html");
		return reportFilePathBuilder.toString();
	}
			
	/**
	 * Reuses an editor already open on this path by refreshing and activating it; otherwise a new
	 * report editor is opened.
	 */
	private void showOptimizationReport(String reportPath) {		
		IEditorPart editor = WorkbenchUtils.findEditor (reportPath, FPGAReportEditor.ID);		
		if (editor != null &&  editor instanceof FPGAReportEditor) {
			 ((FPGAReportEditor) editor).refresh();		
			 WorkbenchUtils.getActivePage().activate(editor);
		} else {									
			WorkbenchUtils.openFileInEditor(reportPath, FPGAReportEditor.ID);
		} 		
	}

}
