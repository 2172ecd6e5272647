/*
 * Holds the compiler selection tab's localized strings; when the class loads, NLS fills each
 * public static field from the properties bundle named after this class.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product.ui.preference;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static String IntelCompilerSelectionTab_0;
	public static String IntelCompilerSelectionTab_1;
	public static String IntelCompilerSelectionTab_2;
	public static String IntelCompilerSelectionTab_3;
	public static String IntelCompilerSelectionTab_4;
	public static String IntelCompilerSelectionTab_5;
	public static String IntelCompilerSelectionTab_UseLatestCompiler;
	public static String IntelCompilerSelectionTab_Platforms;

	static {
		// initialize resource bundle
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}

	/**
	 * Only the static fields are used, so the constructor is private and no instance is created.
	 */
	private Messages() {
	}
}
