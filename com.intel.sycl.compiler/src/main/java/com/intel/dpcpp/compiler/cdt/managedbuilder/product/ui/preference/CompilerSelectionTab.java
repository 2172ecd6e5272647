/*
 * Lets the user pick which installed compiler a build configuration uses. updateData lists the
 * compilers compatible with the configuration's toolchain in a table, with each entry wrapped in a
 * SelectableProductInfo. It also shows the effective compiler in a read-only text field. The two
 * buttons write the chosen compiler's machine-unique id to the configuration's storage through
 * IntelConfigurationUtils, or clear it. After each button press, updateCurrentCompilerUI re-reads
 * the effective compiler and refreshes the table so the check mark follows the choice.
 * performApply copies the effective id to the destination configuration.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product.ui.preference;

import com.intel.dpcpp.compiler.cdt.managedbuilder.product.DPCppCompiler;
import com.intel.dpcpp.compiler.cdt.managedbuilder.product.utils.IntelConfigurationUtils;
import com.intel.dpcpp.compiler.cdt.managedbuilder.product.utils.IntelToolchainUtils;
import com.intel.oneapi.core.infra.SelectableProductInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import org.eclipse.cdt.core.settings.model.ICMultiResourceDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.ui.properties.AbstractCBuildPropertyTab;
import org.eclipse.cdt.utils.ui.controls.TabFolderLayout;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.layout.PixelConverter;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/** Tab for choosing the Intel compiler version */
public class CompilerSelectionTab extends AbstractCBuildPropertyTab {
	private static final int DEFAULT_HEIGHT = 160;
	/**
	 * Icon taken from the debug UI's shared images; the label provider shows it only on the entry
	 * matching the effective compiler.
	 */
	private static final Image CHECKED = DebugUITools.getImage("IMG_OBJS_INSTRUCTION_POINTER_TOP"); //$NON-NLS-1$

	private SashForm sashForm;
	private TableViewer tv;
	private Table table;
	private Composite compilerGroup;
	private Text currentCompiler;

	/**
	 * Returns the compiler whose id is stored in the configuration. If no compatible compiler has
	 * that id, it returns the last compatible one found. It returns null when none is compatible.
	 */
	private DPCppCompiler getSelectedCompiler() {
		return IntelConfigurationUtils.getEffectiveIntelCompiler(getCfg());
	}

	/**
	 * Versions held by more than one available compiler. Rebuilt by prepareInputForTableViewer and
	 * passed as the second SelectableProductInfo argument when labelling the table rows and the
	 * current compiler field.
	 */
	private HashSet<String> showPathVersions = new HashSet<>();

	/**
	 * True when the toolchain or any of its superclasses has the BASE_TOOLCHAIN id.
	 */
	private Boolean isIntelConfiguration() {
		return IntelToolchainUtils.isBasedOnToolchainId(getCfg().getToolChain(), IntelToolchainUtils.BASE_TOOLCHAIN);
	}

	@Override
	protected void createControls(Composite parent) {
		super.createControls(parent);
		usercomp.setLayout(new GridLayout(1, false));

		/* Create the SashForm */
		sashForm = new SashForm(usercomp, SWT.NONE);
		sashForm.setBackground(sashForm.getDisplay()
				.getSystemColor(SWT.COLOR_GRAY));
		sashForm.setOrientation(SWT.VERTICAL);

		sashForm.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 5;
		sashForm.setLayout(layout);

		/* Upper part of the sash form: current compiler and the list of available compilers */
		Composite c1 = new Composite(sashForm, SWT.NONE);
		c1.setLayout(new GridLayout(2, false));

		/* Current compiler label */
		setupLabel(c1, Messages.IntelCompilerSelectionTab_0, 2, GridData.FILL_HORIZONTAL);
		currentCompiler = new Text(c1, SWT.BORDER);
		currentCompiler.setEditable(false);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		currentCompiler.setLayoutData(gd);

		setupLabel(c1, Messages.IntelCompilerSelectionTab_1, 2, GridData.FILL_HORIZONTAL);

		table = new Table(c1, SWT.BORDER | SWT.SINGLE);
		table.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH));
		tv = new TableViewer(table);
		tv.setContentProvider(new ArrayContentProvider());
		tv.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});
		tv.setLabelProvider(new LabelProvider() {
			@Override
			public Image getImage(Object element) {
				// show check mark for selected compiler
				if (element.equals(new SelectableProductInfo<DPCppCompiler>(getSelectedCompiler()))) {
					return CHECKED;
				}
				return super.getImage(element);
			}
		});

		tv.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				// double click changes selected compiler
				if (buttonIsEnabled(0)) {
					buttonPressed(0);
				}
			}
		});

		Composite c = new Composite(c1, SWT.NONE);
		c.setLayoutData(new GridData(3));

		// Button index 0 picks the selected row and index 1 reverts to the latest compiler;
		// buttonPressed depends on this order.
		initButtons(c, new String[] { Messages.IntelCompilerSelectionTab_2,
				Messages.IntelCompilerSelectionTab_UseLatestCompiler });

		/*
		 * Lower part of the sash form.
		 */
		compilerGroup = new Composite(sashForm, SWT.NONE);
		gd = new GridData();
		compilerGroup.setLayout(new TabFolderLayout());
		PixelConverter converter = new PixelConverter(parent);
		// Converts 160 horizontal dialog units to pixels using the parent's font, so the lower
		// pane scales with the font size.
		gd.heightHint = converter.convertHorizontalDLUsToPixels(DEFAULT_HEIGHT);
		gd.horizontalAlignment = SWT.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalSpan = 2;
		compilerGroup.setLayoutData(gd);

		// Equal weights split the sash evenly between the compiler list and the lower pane.
		sashForm.setWeights(new int[] { 100, 100 });
	}

	@Override
	protected void performApply(ICResourceDescription src, ICResourceDescription dst) {
		// For a multi-configuration selection, only the first item of the source and of the
		// destination is used.
		if (page.isMultiCfg()) {
			src = ((ICResourceDescription[]) ((ICMultiResourceDescription) src).getItems())[0];
			dst = ((ICResourceDescription[]) ((ICMultiResourceDescription) dst).getItems())[0];
		}

		// Update cached selection
		DPCppCompiler selectedCompiler = getSelectedCompiler();
		if (selectedCompiler != null) {
			IntelConfigurationUtils.setCurrentIntelCompilerId(ManagedBuildManager.getConfigurationForDescription(dst.getConfiguration()),
					selectedCompiler.getMachineUniqueId());
		}
	}

	protected void updateCurrentCompilerUI() {
		StringBuilder sb = new StringBuilder();
		String id = IntelConfigurationUtils.getCurrentIntelCompilerId(getCfg());
		DPCppCompiler compilerInfo = IntelConfigurationUtils.getEffectiveIntelCompiler(getCfg());
		// compilerInfo is null only when no compatible compiler is installed, because otherwise
		// the effective lookup falls back to the last compatible one. In that case the raw stored
		// id is shown after the message.
		if (compilerInfo != null)
			sb.append(new SelectableProductInfo<DPCppCompiler>(compilerInfo, showPathVersions.contains(compilerInfo.getVersion())));
		else {
			sb.append(Messages.IntelCompilerSelectionTab_3);
			sb.append(id);
		}
		currentCompiler.setText(sb.toString());

		// Show preselected Intel compiler
		tv.refresh();
	}

	@Override
	protected void performDefaults() {
		// reset cached data, to be up-to-date with project definition
		updateData(getResDesc());
	}

	@Override
	public void updateButtons() {
		IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
		Object selectedObject = selection.getFirstElement();
		// Only button 0 depends on the selection; button 1 is never changed here.
		if (selectedObject == null)
			buttonSetEnabled(0, false);
		else {
			buttonSetEnabled(0, true);
		}
	}

	@Override
	protected void buttonPressed(int i) {
		if (i == 0) {
			IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
			@SuppressWarnings("unchecked")
			SelectableProductInfo<DPCppCompiler> compilerInfo = (SelectableProductInfo<DPCppCompiler>) selection
					.getFirstElement();
			// With no row selected, the stored id stays as it was, but the display is still
			// refreshed below.
			if (compilerInfo != null)
				IntelConfigurationUtils.setCurrentIntelCompilerId(getCfg(), compilerInfo.getMachineUniqueId());
		} else if (i == 1) {
			// Use latest - reset the current compiler selection
			IntelConfigurationUtils.setCurrentIntelCompilerId(getCfg(), null);
		}

		// Update the display frame with the new selection
		updateCurrentCompilerUI();

		// The base handler runs only after the storage and display are up to date.
		super.buttonPressed(i);
	}

	@Override
	protected void updateData(ICResourceDescription cfg) {
		// The list comes from getCfg()'s toolchain, not from the cfg argument.
		Collection<DPCppCompiler> compilers = IntelToolchainUtils.getAvailableCompilers(getCfg().getToolChain());
		prepareInputForTableViewer(compilers);
		updateCurrentCompilerUI();
		updateButtons();
	}

	private void prepareInputForTableViewer(Collection<DPCppCompiler> compilers) {

		// Cleared first so that duplicate versions from an earlier load do not carry over to the
		// new list.
		showPathVersions.clear();
		HashSet<String> versionSet = new HashSet<>();
		Collection<SelectableProductInfo<DPCppCompiler>> archCompilers = new LinkedList<>();

		//Collect the versions shared by more than one compiler (i.e. dpc++ vs dpcpp both 2021.3.0) in order to print
		//more extended version info that also provides the installation root
		for (DPCppCompiler compilerInfo : compilers) {
			String version = compilerInfo.getVersion();
			// Example: versions A, A, B give versionSet {A, B} and showPathVersions {A}.
			if (versionSet.contains(version)) {
				showPathVersions.add(version);
				continue;
			}
			versionSet.add(version);
		}

		// A second pass is needed because the first compiler with version A is visited before the
		// duplicate is found. In the example, both A entries get true and B gets false.
		for (DPCppCompiler compilerInfo : compilers) {
			archCompilers.add(new SelectableProductInfo<DPCppCompiler>(compilerInfo, showPathVersions.contains(compilerInfo.getVersion())));
		}

		tv.setInput(archCompilers);
	}

	@Override
	public void handleTabEvent(int kind, Object data) {
		if (kind == 4) {
			page.handleMessage(101, null);
		}
		super.handleTabEvent(kind, data);
	}

	@Override
	public boolean canBeVisible() {
		// The tab is hidden unless the configuration's toolchain is based on BASE_TOOLCHAIN.
		return isIntelConfiguration();
	}

}
