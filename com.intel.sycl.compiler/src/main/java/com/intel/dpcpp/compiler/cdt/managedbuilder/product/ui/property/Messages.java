/*
 * Loads the FPGA settings page strings: the static block has NLS assign each public field the
 * bundle entry with the same key, so renaming a field needs the same key change in the bundle.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product.ui.property;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.intel.dpcpp.compiler.cdt.managedbuilder.product.ui.property.messages"; //$NON-NLS-1$

	public static String fpga_settings_make_cmd_label;
	public static String fpga_settings_report_folder_label;
	public static String fpga_settings_board_package_label;
	public static String fpga_settings_board_package_doc_link_hint;
	public static String fpga_settings_optimization_guide;
	public static String fpga_settings_hwbuild_group_label;
	public static String fpga_settings_hwbuild_target;
	public static String fpga_settings_hwbuild_warning_checkbox_label;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
