/*
 * Builds the FPGA property page for a project, stores its edits as persistent project properties,
 * and lists the installed FPGA board packages. createContents adds the optimization and
 * hardware-build controls only when CdtUtils.isDPCppProject returns false, then always adds the
 * board package list and a documentation link. Each text field is filled from FPGAUtils when it is
 * created. performOk writes back only the controls that exist. The board list is filled by a
 * background job that runs aoc from the last installed compiler and posts its output to the UI
 * thread.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product.ui.property;

import com.intel.dpcpp.compiler.cdt.managedbuilder.product.DPCppCompiler;
import com.intel.dpcpp.compiler.cdt.managedbuilder.product.DPCppCompilerProvider;
import com.intel.dpcpp.compiler.fpga.FPGAUtils;
import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.dpcpp.compiler.utils.Logger;
import com.intel.dpcpp.compiler.utils.WorkbenchUtils;
import com.intel.oneapi.core.product.Version;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * FPGA project settings property page
 * 
 *
 */
public class FPGASettingsPropertyPage extends PropertyPage {
	private static final String LINK_BOARD_PACKAGE_DOC = "https://software.intel.com/sites/default/files/oneAPIProgrammingGuide_8.pdf"; //$NON-NLS-1$
	private static final String LINK_OPTIMIZATION_GUIDE = "https://software.intel.com/content/www/us/en/develop/documentation/oneapi-programming-guide/top/programming-interface/fpga-flow/offline-compilation-for-fpga.html"; //$NON-NLS-1$

	/**
	 * makeCmdText, reportFolderText and hwBuildTargetText stay null when createContents skips
	 * their controls; performOk relies on that to save only the fields that were shown.
	 */
	private Text boardListText, makeCmdText, reportFolderText, hwBuildTargetText;

	/**
	 * Like the optional texts, this stays null when the hardware-build group is not created.
	 */
	private Button showBuildWarningCheckBox;

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = createDefaultComposite(parent, 1);
		// getElement is cast to IProject here and in the loaders, so the page works only when its
		// element is a project.
		if (!CdtUtils.isDPCppProject((IProject) getElement())) {
			Group group = addOptimizationGroup(composite);
			addMakeCmdControls(group);
			addReportsFolderControls(group);
			addOptimizationGuidesLink(group);
			addBuildWarningSettings(composite);
		}
		addBoardPackageList(composite);
		addBoardPackageDocLink(composite);

		// With Default and Apply removed, edits are stored only when performOk runs.
		noDefaultAndApplyButton();
		return composite;
	}

	@Override
	public boolean performOk() {
		try {
			if (makeCmdText != null)
				FPGAUtils.savePersistentProperty((IResource) getElement(), FPGAUtils.REPORT_BUILD_CMD, makeCmdText.getText());

			if (reportFolderText != null)
				FPGAUtils.savePersistentProperty((IResource) getElement(), FPGAUtils.REPORT_FOLDER_PATH, reportFolderText.getText());

			if (hwBuildTargetText != null)
				FPGAUtils.savePersistentProperty((IResource) getElement(), FPGAUtils.HARDWARE_BUILD_TARGET, hwBuildTargetText.getText());

			if (showBuildWarningCheckBox != null)
				FPGAUtils.savePersistentProperty((IResource) getElement(), FPGAUtils.SHOW_HARDWARE_BUILD_WARNING,
						String.valueOf(showBuildWarningCheckBox.getSelection()));
			return true;
		} catch (CoreException e) {
			return false;
		}
	}

	private String getPersistentProperty(IProject project, String property) {
		return FPGAUtils.getPersistentProperty(project, property);
	}

	private Group addOptimizationGroup(Composite composite) {
		Group group = new Group(composite, SWT.NULL);
		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(SWT.FILL, 64, true, false));
		((GridLayout) group.getLayout()).marginBottom = 2;
		group.setText("Optimization"); //$NON-NLS-1$
		return group;
	}

	private void addMakeCmdControls(Composite composite) {
		createLabel(composite, Messages.fpga_settings_make_cmd_label);
		makeCmdText = createText(composite);

		makeCmdText.setText(getPersistentProperty((IProject) getElement(), FPGAUtils.REPORT_BUILD_CMD));
	}

	private void addReportsFolderControls(Composite composite) {
		createLabel(composite, Messages.fpga_settings_report_folder_label);
		reportFolderText = createText(composite);

		reportFolderText.setText(getPersistentProperty((IProject) getElement(), FPGAUtils.REPORT_FOLDER_PATH));
	}

	private void addOptimizationGuidesLink(Composite composite) {
		createLink(composite, Messages.fpga_settings_optimization_guide, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				WorkbenchUtils.openUrlInExternalBrowser(LINK_OPTIMIZATION_GUIDE);
			}
		});
	}

	private void addBuildWarningSettings(Composite composite) {
		Group group = new Group(composite, SWT.NULL);
		GridLayout groupLayout = new GridLayout(2, false);
		groupLayout.marginBottom = 5;
		group.setLayout(groupLayout);
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		group.setText(Messages.fpga_settings_hwbuild_group_label);

		Label label1 = new Label(group, SWT.NULL);
		label1.setText(Messages.fpga_settings_hwbuild_target);

		hwBuildTargetText = new Text(group, SWT.BORDER);
		hwBuildTargetText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		hwBuildTargetText.setText(getPersistentProperty((IProject) getElement(), FPGAUtils.HARDWARE_BUILD_TARGET));

		showBuildWarningCheckBox = new Button(group, SWT.CHECK | SWT.LEFT);
		showBuildWarningCheckBox.setText(Messages.fpga_settings_hwbuild_warning_checkbox_label);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;
		showBuildWarningCheckBox.setLayoutData(gridData);
		// A property that was never saved defaults to "true", so the warning shows until the user
		// unticks it; performOk stores the choice back as "true" or "false".
		showBuildWarningCheckBox.setSelection(Boolean.parseBoolean(FPGAUtils.getPersistentProperty((IProject) getElement(),
				FPGAUtils.SHOW_HARDWARE_BUILD_WARNING, "true"))); //$NON-NLS-1$

	}

	private void addBoardPackageList(Composite composite) {
		createLabel(composite, Messages.fpga_settings_board_package_label);
		int style = SWT.V_SCROLL | SWT.BORDER | SWT.WRAP | SWT.MULTI;
		boardListText = new Text(composite, style);
		// Read-only because it only displays aoc output and is never saved.
		boardListText.setEditable(false);
		boardListText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The job is only scheduled here; the text stays empty until its asyncExec runs, and it
		// stays empty for good if no compiler or aoc is found.
		getInstalledPackages();
	}

	private void addBoardPackageDocLink(Composite composite) {
		createLink(composite, Messages.fpga_settings_board_package_doc_link_hint, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				WorkbenchUtils.openUrlInExternalBrowser(LINK_BOARD_PACKAGE_DOC);
			}
		});
	}

	private Composite createDefaultComposite(Composite parent, int column) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();

		layout.numColumns = column;
		composite.setLayout(layout);

		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;

		composite.setLayoutData(data);
		return composite;
	}

	private Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	private Text createText(Composite parent) {
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.verticalAlignment = GridData.CENTER;
		data.grabExcessVerticalSpace = false;
		text.setLayoutData(data);
		return text;
	}

	private Link createLink(Composite parent, String text, SelectionAdapter selectionListener) {
		Link link = new Link(parent, SWT.NULL);
		link.setText(text);
		link.setLayoutData(new GridData(SWT.FILL, 64, true, false));
		link.addSelectionListener(selectionListener);
		return link;
	}



	/**
	 * Lists the installed FPGA board packages with the aoc tool in a background job
	 * and shows them in the board list text.
	 */
	private void getInstalledPackages() {

		Job job = new Job("Get board packages") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				BufferedReader input = null;
				try {
					AocCmdAndEnv aocCmdAndEnv = getAocCmdAndEnv();
					// With no compiler or no aoc executable the job cancels quietly and the list
					// stays empty.
					if (aocCmdAndEnv == null || aocCmdAndEnv.getCmdLine()[0] == null)
						return Status.CANCEL_STATUS;

					Logger.info(aocCmdAndEnv.getCmdLine()[0]);
					if(aocCmdAndEnv.getEnvs().length!=0)
					for(String env:aocCmdAndEnv.getEnvs())
							Logger.info(env);

					// The entries are added to the inherited environment, so aoc keeps PATH and the
					// library paths.
					ProcessBuilder processBuilder = new ProcessBuilder(aocCmdAndEnv.getCmdLine());
					// Each entry is a NAME=value string split at its first '=', so the value
					// itself may contain '='.
					for (String env : aocCmdAndEnv.getEnvs())
						processBuilder.environment().put(env.substring(0, env.indexOf('=')), env.substring(env.indexOf('=') + 1));
					Process p = processBuilder.start();

					input = new BufferedReader(new InputStreamReader(p.getInputStream()));
					StringBuilder boardPackages = new StringBuilder();
					String line;
					// Reads until aoc closes its standard output; every line gets the platform
					// line separator, so two package lines give two separated rows.
					while ((line = input.readLine()) != null) {
						boardPackages.append(line);
						boardPackages.append(System.lineSeparator());
					}

					// SWT widgets may be touched only on the UI thread, so the collected text is
					// handed to the default display.
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							// Runs after the job ends, when the page may already be disposed; the text
							// is then left alone.
							if (!boardListText.isDisposed())
								boardListText.setText(boardPackages.toString());
						}
					});
				} catch (IOException e) {
					// An IOException from starting aoc or reading its output is logged and cancels
					// the job; the finally block still closes the reader.
					Logger.info(e);
					return Status.CANCEL_STATUS;
				} finally {
					if (input != null)
						try {
							input.close();
						} catch (IOException e) {
							Logger.info(e);
						}
				}
				return Status.OK_STATUS;
			}
			
			@SuppressWarnings("squid:S2176")
			final class AocCmdAndEnv {
				private String[] cmdLine;
				private String[] envs;

				public String[] getCmdLine() {
					return cmdLine;
				}

				public String[] getEnvs() {
					return envs;
				}

				public AocCmdAndEnv(String[] cmdLine, String[] envs) {
					this.cmdLine = cmdLine;
					this.envs = envs;
				}
			}

			// Searches the compiler's bin directories in order and takes the first existing aoc
			// file as a canonical path; when none exists, element zero stays null and run cancels.
			private AocCmdAndEnv getAocCmdAndEnv() throws IOException {

				DPCppCompiler compiler = getLatestCompiler();
				if (compiler == null) {
					Logger.info("Fail to get the latest compiler"); //$NON-NLS-1$
					return null;
				}

				String[] aocCmdLine = { null, "-list-board-packages" }; //$NON-NLS-1$
				String compilerExe = "aoc"; //$NON-NLS-1$
				for (String binDir : compiler.getBinDirectories()) {
					File exeFile = new File(binDir, compilerExe);
					if (exeFile.exists()) {
						aocCmdLine[0] = exeFile.getCanonicalPath();
						break;
					}
				}

				if (aocCmdLine[0] == null)
					Logger.info("Fail to locate aoc executable"); //$NON-NLS-1$

				LinkedList<String> envList = new LinkedList<String>();
				// From version 2024.1 on, aoc also gets INTELFPGAOCLSDKROOT from the compiler's
				// variables; earlier versions run with the inherited environment only.
				if (compiler.getProductVersion().compareTo(Version.V2024_1) >= 0)
					envList.add("INTELFPGAOCLSDKROOT=" + compiler.getVariableValue(DPCppCompiler.INTELFPGAOCLSDKROOT)); //$NON-NLS-1$


				// The array is sized to the list, so it holds either no entries or the single SDK
				// root entry.
				String[] envs = new String[envList.size()];
				envList.toArray(envs);
				return new AocCmdAndEnv(aocCmdLine, envs);
			}

		};
		job.schedule();
	}

	/**
	 * @return the last installed compiler, or null if none is installed
	 */
	private DPCppCompiler getLatestCompiler() {
		// Returns the last element in the provider's iteration order; copying into a LinkedList
		// gives access to that element for any Collection type.
		Collection<DPCppCompiler> compilers = DPCppCompilerProvider.INSTANCE.getInstalledCompilers();
		if (compilers == null || compilers.isEmpty())
			return null;

		LinkedList<DPCppCompiler> archCompilers = new LinkedList<DPCppCompiler>(compilers);
		return archCompilers.getLast();
	}

}
