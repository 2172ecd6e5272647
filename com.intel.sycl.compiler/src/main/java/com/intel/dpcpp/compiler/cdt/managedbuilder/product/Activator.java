package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.dpcpp.compiler.fpga.FPGABuildWarningManager;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator. The framework creates it when it loads the bundle, which makes it the
 * shared instance; starting the bundle starts the FPGA hardware build warning.
 */
public class Activator extends Plugin {

	private static Activator plugin;

	public Activator() {
		// getDefault stays null until the framework has run this constructor.
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		FPGABuildWarningManager.INSTANCE.start();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The warning is stopped before super.stop, which reverses the order used in start.
		FPGABuildWarningManager.INSTANCE.stop();
		super.stop(context);
	}

	/**
	 * Returns the shared instance, or null before the framework has created it.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
