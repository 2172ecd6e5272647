package com.intel.dpcpp.compiler.cdt.managedbuilder.product.utils;

import com.intel.dpcpp.compiler.cdt.managedbuilder.product.DPCppCompiler;
import com.intel.dpcpp.compiler.cdt.managedbuilder.product.DPCppProductProvider;
import com.intel.oneapi.core.infra.OneAPIProductManager;
import com.intel.oneapi.core.infra.Version;

import java.util.Collection;
import java.util.stream.Collectors;

import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * Generic utils for Intel toolchain - valid for all versions of the Intel
 * compiler
 */
public final class IntelToolchainUtils {

	public static final String BASE_TOOLCHAIN = "com.intel.sycl.compiler.toolChain.base.product"; //$NON-NLS-1$

	private IntelToolchainUtils() {
	}
	
	/** Returns true if any element of the toolchain's hierarchy matches id */
	public static Boolean isBasedOnToolchainId(IToolChain toolchain, String id) {
		// Walks from the toolchain up through its superclasses, so a toolchain derived from id
		// also counts. A null toolchain yields false.
		for (IToolChain i = toolchain; i != null; i = i.getSuperClass()) {
			if (i.getId().equals(id)) {
				return true;
			}
		}
		return false;
	}

	public static boolean IsCompilerAvailableForToolchain(DPCppCompiler compiler) {
		// Only versions between the minimal supported and the latest supported one are available
		if (compiler.getProductVersion().compareTo(Version.MinSupported) >= 0 &&
			compiler.getProductVersion().compareTo(Version.Latest) <= 0)
			return true;
		else
			return false;
	}
	
	/** Returns all compilers that are compatible with the provided toolchain */
	public static Collection<DPCppCompiler> getAvailableCompilers(IToolChain toolchain) {
		Collection<DPCppCompiler> compilers = OneAPIProductManager.INSTANCE.getInstalledProducts(DPCppCompiler.class,
				DPCppProductProvider.INSTANCE);
		// Keeps only the installed compilers that both target this toolchain's hierarchy and fall
		// in the supported version range. The order follows the product manager's collection,
		// which decides the "latest" fallback.
		return compilers.stream().filter(
				compiler -> IntelToolchainUtils.isBasedOnToolchainId(toolchain, compiler.getCompatibleToolchain())
				&& IntelToolchainUtils.IsCompilerAvailableForToolchain(compiler)
			)
				.collect(Collectors.toList());
	}
}
