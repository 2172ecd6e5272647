/*
 * Shows a confirmation dialog that explains the FPGA build configurations, offers a link that
 * opens a documentation page in the external browser, and reports the OK press to a listener set
 * with setOkButtonClickListener before the dialog closes. The creator sets the listener and then
 * opens the dialog; Cancel closes it without any callback.
 */
package com.intel.dpcpp.compiler.fpga;

import com.intel.dpcpp.compiler.utils.WorkbenchUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class CreateBuildConfigsDialog extends Dialog {

	private static final String DETAILS_LINK = "https://docs.example/articles/" + //$NON-NLS-1$
			"oneapi-dpcpp-fpga-workflow-on-ide"; //$NON-NLS-1$
	/**
	 * Optional; it stays null when no listener was set, and okPressed allows for that.
	 */
	private IOKClickListerner okClickListener;

	public static interface IOKClickListerner {
		public void onClicked();
	}

	/**
	 * Sets a listener that is notified when the OK button is pressed.
	 * @param okClickListener
	 */
	public void setOkButtonClickListener(IOKClickListerner okClickListener) {
		this.okClickListener = okClickListener;
	}

	protected CreateBuildConfigsDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.create_fpga_configs);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		Label messageLabel = new Label(composite, SWT.WRAP);
		messageLabel.setText(Messages.dialog_fpga_create_build_configs_message);
		// The 300-DLU width hint gives the wrapping label a fixed preferred width, so long text
		// wraps instead of widening the dialog.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(true, false)
				.hint(convertHorizontalDLUsToPixels(300), SWT.DEFAULT)
				.applyTo(messageLabel);

		FormToolkit toolkit = new FormToolkit(Display.getCurrent());

		Hyperlink hyperlink = toolkit.createHyperlink(composite, "", SWT.TRANSPARENT);
		// The toolkit and its colors are released with the link.
		hyperlink.addDisposeListener(e -> toolkit.dispose());
		hyperlink.setLayoutData(new GridData(GridData.FILL_BOTH));
		hyperlink.setBackground(composite.getBackground());
		hyperlink.setUnderlined(true);
		hyperlink.setText(Messages.dialog_fpga_create_build_configs_more_details);
		hyperlink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				// The page address is the constant DETAILS_LINK, and nothing is opened until the
				// link is activated.
				WorkbenchUtils.openUrlInExternalBrowser(DETAILS_LINK);
			}
		});
		return composite;
	}

	@Override
	protected void okPressed() {
		// The listener runs before super.okPressed closes the dialog with the OK return code; with
		// no listener the dialog just closes.
		if (okClickListener != null) {
			okClickListener.onClicked();
		}
		super.okPressed();
	}

}
