/*
 * Localized UI strings for the FPGA report and configuration features. NLS fills each public
 * static field at class load from the messages bundle, matching field names to keys.
 */
package com.intel.dpcpp.compiler.fpga;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.intel.dpcpp.compiler.fpga.messages"; //$NON-NLS-1$

	/**
	 * Field names must match bundle keys exactly.
	 */
	public static String generate_fpga_optimization_reports;
	public static String show_fpga_optimization_reports;
	public static String fpga_optimization_reports_view_title;
	public static String dialog_fpga_create_build_configs_message;
	public static String create_fpga_configs;
	public static String dialog_fpga_create_build_configs_more_details;
	public static String fpga_configs_already_exist;
	public static String fpga_configs_not_support_c_project;
	public static String fpga_settings_not_valid;
	public static String fpga_hw_build_warning_popup_title;
	public static String fpga_hw_build_warning_popup_message;
	public static String fpga_hw_build_warning_popup_btn_continue;
	public static String fpga_hw_build_warning_popup_btn_cancel;
	public static String fpga_hw_build_warning_popup_checkbox_label;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
