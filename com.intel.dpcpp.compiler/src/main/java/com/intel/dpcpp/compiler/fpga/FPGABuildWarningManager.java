/*
 * Warns before a long FPGA hardware build of a Makefile-based project and lets the user cancel it.
 * start registers a workspace listener for pre-build events, and stop removes it. For each
 * pre-build event the listener checks the project kind, the per-project
 * SHOW_HARDWARE_BUILD_WARNING property, and that the running job is a make-target build not yet
 * handled. It then runs a UI job that shows BuildWarningDialog when one of the selected make
 * targets has the name stored as the project's hardware build target. The dialog's checkbox writes
 * the same property, so unchecking it stops later warnings for that project.
 */
package com.intel.dpcpp.compiler.fpga;

import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.dpcpp.compiler.utils.JobUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.make.core.IMakeTarget;
import org.eclipse.cdt.make.ui.TargetBuild;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

/**
 * API class to handle FPGA build warning dialog of build hardware target
 * 
 * 
 */
public enum FPGABuildWarningManager {
	INSTANCE;

	/**
	 * Set by start; stop removes it only when start has run.
	 */
	private IResourceChangeListener resourceChangeListener;

	public void start() {
		resourceChangeListener = new ResourceChangeListener();
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener, IResourceChangeEvent.PRE_BUILD);
	}

	public void stop() {
		if (resourceChangeListener != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		}
	}

	static class ResourceChangeListener implements IResourceChangeListener {
		private Job lastHandledBuildJob;

		private ResourceChangeListener() {
		}

		@Override
		public void resourceChanged(IResourceChangeEvent event) {

			if (event.getType() != IResourceChangeEvent.PRE_BUILD) {
				return;
			}

			// for multiple selections, will get multiple pre build events.
			// check and handle the event corresponding to the current job
			// only once
			Object resource = event.getSource();
			if (!(resource instanceof IProject)) {
				return;
			}

			IProject project = (IProject) resource;
			if (!CdtUtils.isMakefileBasedProject(project)) {
				return;
			}

			// The property defaults to true, so the warning shows until a stored value of false
			// turns it off.
			boolean showWarning = Boolean.parseBoolean(FPGAUtils.getPersistentProperty(project,
					FPGAUtils.SHOW_HARDWARE_BUILD_WARNING, Boolean.toString(true)));
			if (!showWarning) {
				return;
			}
			// A null current job means the build runs outside any job, so there is nothing to
			// cancel and no warning is shown.
			Job buildJob = Job.getJobManager().currentJob();
			if (buildJob == null || buildJob.equals(lastHandledBuildJob)) {
				return;
			}

			// Only use Build Targets for FPGA 
			if (!isTargetBuild(event, buildJob)) {
				return;
			}
			// Recorded only after the target-build check, so an event that fails that check does
			// not mark the job as handled.
			lastHandledBuildJob = buildJob;
			
			// read the target name here, outside the UI thread
			final String hwBuildTarget = getFPGAHWBuildTarget(project);

			UIJob showWarningjob = JobUtils.scheduleUIJob(new Runnable() {
				@Override
				public void run() {
					boolean showWarning = false;
					// The match uses the make targets currently selected in the workbench, not the
					// event, so a warning shows only if the hardware target is among them.
					List<IMakeTarget> targets = getSelectedTargets();
					for (IMakeTarget target : targets) {
						if (hwBuildTarget.equals(target.getName())) {
							showWarning = true;
						}
					}
					if (showWarning)
						showDialog(buildJob, project);
				}
			}, "FPGA long build warning", true);
			try {
				// Waiting here holds the pre-build notification until the UI job ends, so a cancel
				// chosen in the dialog reaches the build job before it proceeds; an interruption
				// is only printed and the listener returns.
				showWarningjob.join();
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		private boolean isTargetBuild(IResourceChangeEvent event, Job buildJob) {

			// A job named Building Targets, compared ignoring case, counts as a target build;
			// otherwise a full build whose job class is nested in TargetBuild does.
			if ("Building Targets".equalsIgnoreCase(buildJob.getName())) {
				return true;
			}

			int buildKind = event.getBuildKind();
			Class<?> enclosingClass = buildJob.getClass().getEnclosingClass();

			if (IncrementalProjectBuilder.FULL_BUILD == buildKind
					&& enclosingClass != null && enclosingClass.equals(TargetBuild.class)) {
				return true;
			}

			return false;
		}

		
		/**
		 * Returns the make targets contained in the current selection
		 * 
		 */
		final List<IMakeTarget> getSelectedTargets() {
			List<IMakeTarget> targets = new ArrayList<IMakeTarget>();
			IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow();
			ISelectionService selectionService = workbenchWindow
					.getSelectionService();
			ISelection selection = selectionService.getSelection();
			// Any other selection kind gives an empty list, and elements that are not IMakeTarget
			// are skipped.
			if (selection instanceof IStructuredSelection) {
				IStructuredSelection strucSelection = (IStructuredSelection) selection;
				for (Object element : strucSelection.toArray()) {
					if (element instanceof IMakeTarget)
						targets.add((IMakeTarget) element);
				}
			}
			return targets;
		}

		private String getFPGAHWBuildTarget(IProject project) {
			return FPGAUtils.getPersistentProperty(project, FPGAUtils.HARDWARE_BUILD_TARGET); 
		}

		final void showDialog(Job buildJob, IProject project) {
			Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			
			MessageDialog dialog = new BuildWarningDialog(project, activeShell);
			
			int result = dialog.open();
			// Index 0 is the Continue button; any other result, including closing the dialog
			// without a button, cancels the build job.
			if (result != 0) {
				buildJob.cancel();
			}
		}
	}
	
	
	/**
	 * Warning dialog with Continue at index 0 as the default button and Cancel at index 1, plus a
	 * checkbox bound to the project's SHOW_HARDWARE_BUILD_WARNING property.
	 */
	static class BuildWarningDialog extends MessageDialog {

		IProject project;
		
		public  BuildWarningDialog( IProject project, Shell parentShell) {
			this (parentShell, Messages.fpga_hw_build_warning_popup_title, null, Messages.fpga_hw_build_warning_popup_message,
					MessageDialog.WARNING, new String[] { Messages.fpga_hw_build_warning_popup_btn_continue, 
							Messages.fpga_hw_build_warning_popup_btn_cancel }, 0 );
			this.project = project;
		}

		public BuildWarningDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage,
				String dialogMessage, int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
			super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels,
					defaultIndex);
		}

		protected Control createCustomArea(Composite composite) {
			Button showAgainCheckBox = new Button(composite, SWT.LEFT | SWT.CHECK);
			GridData gridData = new GridData(SWT.FILL, 64, true, false);
			gridData.verticalIndent = 10;
			showAgainCheckBox.setLayoutData(gridData);
			showAgainCheckBox.setText(Messages.fpga_hw_build_warning_popup_checkbox_label);
			// The checkbox starts from the stored property, checked by default, and each toggle
			// writes the new value at once; a save failure is only printed.
			showAgainCheckBox.setSelection(Boolean
					.parseBoolean(FPGAUtils.getPersistentProperty(project, FPGAUtils.SHOW_HARDWARE_BUILD_WARNING, 
							Boolean.toString(true))));
			showAgainCheckBox.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					try {
						FPGAUtils.savePersistentProperty(project, FPGAUtils.SHOW_HARDWARE_BUILD_WARNING,
								String.valueOf(((Button) e.widget).getSelection()));
					}
					catch (CoreException e1) {
						e1.printStackTrace();
					}
				}
			});
			return showAgainCheckBox;

		}
		
	}
	

}
