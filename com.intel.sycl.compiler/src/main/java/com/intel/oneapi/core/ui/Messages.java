/*
 * Supplies the compiler selection tab's display text: when the class loads, NLS fills each public
 * static String field from the resource bundle named after this class, matching field names to
 * keys.
 */
package com.intel.oneapi.core.ui;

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
		// Runs once on class load, so every field holds its text before any code reads it.
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}

	private Messages() {}
}
