/*
 * When the class loads, NLS fills each public static String field from the messages bundle, using
 * the key that matches the field's name.
 */
package com.intel.dpcpp.compiler.utils;

import org.eclipse.osgi.util.NLS;

public class Messages {

	private static final String BUNDLE_NAME = "com.intel.dpcpp.compiler.utils.messages"; //$NON-NLS-1$

	public static String invalid_location;

	public static String fail_to_open_file;

	public static String invalid_file;

	public static String dialog_title;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
