package com.intel.oneapi.core.ui;

import com.intel.oneapi.core.Utils;
import com.intel.oneapi.core.product.CompilerProduct;
import com.intel.oneapi.core.product.SelectableProductInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import org.eclipse.cdt.core.settings.model.ICMultiResourceDescription;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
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

/**
 * Base property tab listing the compilers valid for the configuration's tool chain. It marks the
 * one currently selected and stores the choice under the option name from getCompilerOptName().
 * Button 0 applies the table selection and button 1 clears the stored id.
 */
public abstract class CompilerSelectionTab extends AbstractCBuildPropertyTab {

	/** Default height of compilers list window */
	private static final int DEFAULT_HEIGHT = 160;
	private static final Image CHECKED = DebugUITools.getImage("IMG_OBJS_INSTRUCTION_POINTER_TOP"); //$NON-NLS-1$

	private SashForm sashForm;

	private TableViewer tv;

	private Table table;

	private Composite compilerGroup;

	/** Text used to show current Compiler */
	private Text currentCompiler;

	/** Set of compilers versions to show with install path appended. */
	private HashSet<String> showPathVersions = new HashSet<String>();

	/**
	 * Retrieves the compiler selected for the supplied configuration.
	 *
	 * @param configuration
	 *            the configuration for which to search the compiler.
	 * @return the selected compiler for the configuration
	 */
	protected abstract CompilerProduct getSelectedCompiler(IConfiguration configuration);

	/**
	 * Retrieve the available Compiler.
	 *
	 * @param toolChain
	 *            the tool chain (compiler) to filter the results
	 * @return The collection of available compilers valid for this tool chain
	 */
	protected abstract Collection<CompilerProduct> getAvailableCompilers(IToolChain toolChain);

	/**
	 * Retrieves the base tool chain.
	 *
	 * @return The id of the tool chain the configuration must be based on for this tab to be visible.
	 */
	protected abstract String getCompilerBaseToolChain();

	/**
	 * Retrieves the name of the property to set with this tab.
	 *
	 * @return The name of the property to set, usually dependent on the compiler name.
	 */
	protected abstract String getCompilerOptName();

	@Override
	protected void createControls(Composite parent) {
		super.createControls(parent);

		usercomp.setLayout(new GridLayout(1, false));

		sashForm = new SashForm(usercomp, SWT.NONE);
		sashForm.setBackground(sashForm.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		sashForm.setOrientation(SWT.VERTICAL);
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 5;
		sashForm.setLayout(layout);

		Composite c1 = new Composite(sashForm, SWT.NONE);
		c1.setLayout(new GridLayout(2, false));

		// Current Compiler
		setupLabel(c1, Messages.IntelCompilerSelectionTab_0, 2, GridData.FILL_HORIZONTAL);
		currentCompiler = new Text(c1, SWT.BORDER);
		currentCompiler.setEditable(false);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		currentCompiler.setLayoutData(gd);

		// Provide compiler selection option
		setupLabel(c1, Messages.IntelCompilerSelectionTab_1, 2, GridData.FILL_HORIZONTAL);

		table = new Table(c1, SWT.BORDER | SWT.SINGLE);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		tv = new TableViewer(table);
		tv.setContentProvider(new ArrayContentProvider());
		tv.addSelectionChangedListener(new ISelectionChangedListener() {

			// If the selected item changed
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updateButtons();
			}
		});

		tv.setLabelProvider(new LabelProvider() {
			/** Get the image for the specified element.
			 *  We display a checked image for the element corresponding to the selected compiler
			 */
			@Override
			public Image getImage(Object element) {
				// Compares against a fresh wrapper of the selected compiler, so equals must match
				// on product identity. The icon then tracks the stored choice, not the table
				// selection.
				if (element.equals(new SelectableProductInfo(getSelectedCompiler(getCfg())))) {
					return CHECKED;
				} else {
					return super.getImage(element);
				}
			}

		});

		tv.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				  // Double-click acts as the select button, but only when a row is selected.
				  if (buttonIsEnabled(0)) {
					  buttonPressed(0);
				  }
			}
		});

		Composite c = new Composite(c1, SWT.NONE);
		c.setLayoutData(new GridData(GridData.END));
		initButtons(c,
		    new String[] {
		            Messages.IntelCompilerSelectionTab_2,
		            Messages.IntelCompilerSelectionTab_UseLatestCompiler,
		    });

		// Group for compiler specific widgets
		compilerGroup = new Composite(sashForm, SWT.NONE);

		gd = new GridData();
		compilerGroup.setLayout(new TabFolderLayout());
		PixelConverter converter = new PixelConverter(parent);
		// The height hint is converted from horizontal dialog units, so it scales with the dialog
		// font.
		gd.heightHint = converter.convertHorizontalDLUsToPixels(DEFAULT_HEIGHT);
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalSpan = 2;
		compilerGroup.setLayoutData(gd);

		// Equal weights split the sash evenly between the list and the compiler-specific group.
		sashForm.setWeights(new int[] {100, 100});
	}

	@Override
	protected void performApply(ICResourceDescription src, ICResourceDescription dst) {
		if (page.isMultiCfg()) {
			// In multi-configuration mode only the first item of the multi description is written.
			dst = ((ICResourceDescription[]) ((ICMultiResourceDescription) dst).getItems())[0];
		}
		// Reads the selection from getCfg(), not from src. When nothing resolves to a compiler,
		// the destination is left unchanged.
		CompilerProduct selectedCompiler = getSelectedCompiler(getCfg());
		if (selectedCompiler != null) {
			Utils.setCurrentIntelCompilerId(
			        ManagedBuildManager.getConfigurationForDescription(dst.getConfiguration()),
			        selectedCompiler.getMachineUniqueId(),
			        getCompilerOptName());
		}
	}

	/**
	 * Shows the selected compiler, with its path when its version is ambiguous. When the stored id
	 * matches no available compiler, the raw id is shown after a prefix message instead.
	 */
	protected void updateCurrentCompilerUI() {
		StringBuilder sb = new StringBuilder();
		String id = Utils.getCurrentIntelCompilerId(getCfg(), getCompilerOptName());
		CompilerProduct compilerInfo = getSelectedCompiler(getCfg());
		if (compilerInfo != null) {
			sb.append(new SelectableProductInfo(compilerInfo, showPathVersions.contains(compilerInfo.getVersion())));
		} else {
			sb.append(Messages.IntelCompilerSelectionTab_3);
			sb.append(id);
		}
		currentCompiler.setText(sb.toString());
		// Refresh re-runs the label provider so the checked icon moves to the new selection.
		tv.refresh();
	}

	@Override
	protected void performDefaults() {
		updateData(getResDesc());
	}

	/**
	 * Configure controls enable status.
	 */
	public void updateButtons() {
		// The table is SWT.SINGLE, so the first element is the whole selection.
		IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
		Object selectedObject = selection.getFirstElement();

		if (selectedObject == null) {
			buttonSetEnabled(0, false);
		} else {
			buttonSetEnabled(0, true);
		}
	}

	@Override
	protected void buttonPressed(int i) {
		// Indices follow the label order passed to initButtons in createControls.
		if (i == 0) {
			// Select the current element
			IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
			SelectableProductInfo compilerInfo = (SelectableProductInfo) selection.getFirstElement();
			if (compilerInfo != null) {
				Utils.setCurrentIntelCompilerId(getCfg(), compilerInfo.getMachineUniqueId(), getCompilerOptName());
			}
		} else if (i == 1) {
			// Clear the selection so that the most up to date installed version is picked
			Utils.setCurrentIntelCompilerId(getCfg(), null, getCompilerOptName());
		}
		// Runs after every button, so the text field and the checked icon reflect the stored id at
		// once.
		updateCurrentCompilerUI();
		super.buttonPressed(i);
	}

	@Override
	protected void updateData(ICResourceDescription cfg) {
		// Update compilers lists with filter from tool chain
		Collection<CompilerProduct> compilers = getAvailableCompilers(getCfg().getToolChain());
		// Must run before updateCurrentCompilerUI, which reads showPathVersions filled here.
		prepareInputForTableViewer(compilers);
		updateCurrentCompilerUI();
		updateButtons();
	}

	/**
	 * Two passes: the first collects every version seen more than once. For example, versions
	 * 2024, 2025, 2024 give showPathVersions = {2024}. The second wraps each compiler, appending
	 * the install path only for those duplicated versions so equal labels can be told apart.
	 */
	private void prepareInputForTableViewer(Collection<CompilerProduct> compilers) {
		// Cleared on each call so versions from a previous tool chain do not force paths.
		showPathVersions.clear();
		HashSet<String> versionSet = new HashSet<String>();
		Collection<SelectableProductInfo> archCompilers = new LinkedList<SelectableProductInfo>();
		// First find the versions shared by several compilers in the list
		for (CompilerProduct compilerInfo : compilers) {
			String version = compilerInfo.getVersion();
			if (versionSet.contains(version)) {
				showPathVersions.add(version);
			}
			versionSet.add(version);
		}
		// Then create a list of selectable compilers
		for (CompilerProduct compilerInfo : compilers) {
			archCompilers.add(new SelectableProductInfo(compilerInfo, showPathVersions.contains(compilerInfo.getVersion())));
		}
		tv.setInput(archCompilers);
	}

	@Override
	public void handleTabEvent(int kind, Object data) {
		// Event kind 4 is forwarded to the page as message 101 before the default handling.
		if (kind == 4) {
			page.handleMessage(101, null);
		}
		super.handleTabEvent(kind, data);
	}

	@Override
	public boolean canBeVisible() {
		// The tab appears only for configurations whose tool chain derives from the id returned by
		// getCompilerBaseToolChain().
		return Utils.isBasedOnToolchainId(getCfg().getToolChain(), getCompilerBaseToolChain());
	}
}
