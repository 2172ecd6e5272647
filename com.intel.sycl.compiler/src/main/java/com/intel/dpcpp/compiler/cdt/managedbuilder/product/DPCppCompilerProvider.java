package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.oneapi.core.Utils;
import com.intel.oneapi.core.product.Version;

import java.util.Collection;
import java.util.LinkedList;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.runtime.Plugin;

public enum DPCppCompilerProvider {

	INSTANCE;

	private LinkedList<DPCppCompiler> cachedCompilers = null;

	/**
	 * Scans once, and later calls return the same sorted list. If no plugin is active, the list
	 * stays empty but is still cached. Concurrent first calls wait for the one scan.
	 */
	public synchronized Collection<DPCppCompiler> getInstalledCompilers() {
		if (cachedCompilers == null) {
			cachedCompilers = new LinkedList<DPCppCompiler>();
			Plugin plugin = Activator.getDefault();
			if (plugin != null) {
				DPCppCompilerManager compilerManager = new DPCppCompilerManager(plugin);
				cachedCompilers.addAll(compilerManager.getProducts());
				cachedCompilers.sort(Utils.INTEL_PRODUCT_COMPARATOR);
			}
		}
		return cachedCompilers;
	}
	
	/**
	 * Returns installed compilers containing configuration runnable on SYCL toolChain
	 */
	public static Collection<DPCppCompiler> getAvailableCompilers(IToolChain toolchain) {
		Collection<DPCppCompiler> compilers = INSTANCE.getInstalledCompilers();
		return compilers.stream().filter((compiler) -> Utils.isBasedOnToolchainId(toolchain, compiler.getCompatibleToolchain())
				&& IsCompilerAvailableForToolchain(compiler)).collect(Collectors.toList());
	}

	/**
	 * Returns the compiler selected for the configuration, or else the last available compatible one
	 * 
	 */
	public static DPCppCompiler getEffectiveIntelCompiler(IConfiguration configuration) {
		// Falls back to the last compatible compiler in sorted order when no compiler matches the
		// selected id. The result is null when none are available.
		String selectedId = Utils.getCurrentIntelCompilerId(configuration, "intel.dpcpp.option.toolchain.productId");
		IToolChain toolchain = configuration.getToolChain();
		DPCppCompiler mostCompatible = null;
		for (DPCppCompiler product : getAvailableCompilers(toolchain)) {
			// This check repeats the toolchain filter that getAvailableCompilers already applied.
			if (!Utils.isBasedOnToolchainId(toolchain, product.getCompatibleToolchain()))
				continue;
			String compilerId = product.getMachineUniqueId();
			if (compilerId.equals(selectedId)) {
				mostCompatible = product;
				break;
			} else
				mostCompatible = product;
		}
		return mostCompatible;
	}

	/**
	 * A compiler is offered only if its version is at least Version.MIN_SUPPORTED.
	 */
	public static boolean IsCompilerAvailableForToolchain(DPCppCompiler compiler) {
		if (compiler.getProductVersion().compareTo(Version.MIN_SUPPORTED) >= 0) {
			return true;
		}
		return false;
	}

}
