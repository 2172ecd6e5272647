/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.ui.properties;

import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.ui.newui.ICPropertyProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** A tab of a C/C++ build property page, showing the settings of one configuration. */
public abstract class AbstractCBuildPropertyTab {

	protected Composite usercomp;
	protected ICPropertyProvider page;
	private ICResourceDescription resDesc;
	private Button[] buttons = new Button[0];

	protected void createControls(Composite parent) {
		usercomp = new Composite(parent, SWT.NONE);
		usercomp.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	protected Label setupLabel(Composite parent, String text, int span, int mode) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		GridData gd = new GridData(mode);
		gd.horizontalSpan = span;
		label.setLayoutData(gd);
		return label;
	}

	protected void initButtons(Composite parent, String[] names) {
		parent.setLayout(new GridLayout(1, false));
		buttons = new Button[names.length];
		for (int i = 0; i < names.length; i++) {
			final int index = i;
			buttons[i] = new Button(parent, SWT.PUSH);
			buttons[i].setText(names[i]);
			buttons[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			buttons[i].addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					buttonPressed(index);
				}
			});
		}
	}

	protected void buttonSetEnabled(int index, boolean enabled) {
		buttons[index].setEnabled(enabled);
	}

	protected boolean buttonIsEnabled(int index) {
		return buttons[index].isEnabled();
	}

	protected void buttonPressed(int index) {
	}

	protected ICResourceDescription getResDesc() {
		return resDesc;
	}

	protected IConfiguration getCfg() {
		return ManagedBuildManager.getConfigurationForDescription(resDesc.getConfiguration());
	}

	/** The page hands the tab the description of the configuration to show. */
	public void handleTabEvent(int kind, Object data) {
		// The kind is ignored: any resource description updates the tab, and nothing here calls
		// performApply or performDefaults, which CDT runs for its apply and defaults events.
		if (data instanceof ICResourceDescription) {
			resDesc = (ICResourceDescription) data;
			updateData(resDesc);
		}
	}

	public boolean canBeVisible() {
		return true;
	}

	protected abstract void updateData(ICResourceDescription cfg);

	protected abstract void performApply(ICResourceDescription src, ICResourceDescription dst);

	protected abstract void performDefaults();
}
