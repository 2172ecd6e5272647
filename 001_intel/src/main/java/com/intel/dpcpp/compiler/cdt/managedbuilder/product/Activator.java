package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import org.eclipse.core.runtime.Plugin;

/**
 * The plug-in's activator. The framework creates it when it loads the bundle, which makes it the
 * shared instance.
 */
public class Activator extends Plugin {

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	/**
	 * Returns the shared instance, or null before the framework has created it.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
