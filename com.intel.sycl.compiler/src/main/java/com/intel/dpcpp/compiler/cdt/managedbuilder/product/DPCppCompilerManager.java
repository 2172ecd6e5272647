/*
 * Registers how installed compilers are found. Each of two package-name prefixes gets RPM and
 * Debian-package locators. A config-based locator and a final fallback locator are then added.
 * Every component is described as a Linux component named compiler, run by the icpx command.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.oneapi.core.locators.CleverLocator;
import com.intel.oneapi.core.locators.ConfigLocator;
import com.intel.oneapi.core.locators.DpkgLocator;
import com.intel.oneapi.core.locators.OneAPIComponent;
import com.intel.oneapi.core.locators.RpmLocator;
import com.intel.oneapi.core.product.IntelProductManager;

import org.eclipse.core.runtime.Plugin;

public class DPCppCompilerManager extends IntelProductManager<DPCppCompiler> {

	public DPCppCompilerManager(Plugin owner) {
		super(DPCppCompiler.class, owner);
	}

	@Override
	public void initializeLocators() {
		// Two prefixes times two package locators each makes four package locators, registered
		// before the final two.
		for (String prefix : new String[] { "intel-oneapi-dpcpp-cpp-compiler-and-cpp-compiler-classic-",
				"intel-oneapi-dpcpp-cpp-" }) {
			OneAPIComponent compiler = new OneAPIComponent();
			compiler.setComponentName("compiler");
			compiler.setCommandName("icpx");
			compiler.setTargetOs("linux");
			compiler.setIdPrefix(prefix);
			locatorManager.registLocator(new RpmLocator(compiler));
			locatorManager.registLocator(new DpkgLocator(compiler));
		}

		// Unlike the loop's components, this one has no id prefix set; it serves only the
		// config-based and fallback locators.
		OneAPIComponent compiler = new OneAPIComponent();
		compiler.setComponentName("compiler");
		compiler.setCommandName("icpx");
		compiler.setTargetOs("linux");

		// "clever" locator must be added only once at the end
		locatorManager.registLocator(new ConfigLocator(compiler));
		locatorManager.registLocator(new CleverLocator(compiler));
	}
}
