/*
 * Connects the SYCL toolchain to the shared compiler selection tab. The selected and available
 * compilers come from DPCppCompilerProvider. Two fixed ids name the toolchain option that stores
 * the chosen product id and the base toolchain the tab works with.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product.ui.preference;

import com.intel.dpcpp.compiler.cdt.managedbuilder.product.DPCppCompilerProvider;
import com.intel.oneapi.core.product.CompilerProduct;
import com.intel.oneapi.core.ui.CompilerSelectionTab;

import java.util.Collection;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

public class DPCppSelectionTab extends CompilerSelectionTab {

	@Override
	protected CompilerProduct getSelectedCompiler(IConfiguration config) {
		return DPCppCompilerProvider.getEffectiveIntelCompiler(config);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Collection<CompilerProduct> getAvailableCompilers(IToolChain toolChain) {
		// Generic collections are invariant, so the provider's collection is cast through a raw
		// Collection to be returned as Collection<CompilerProduct>; this is why the unchecked and
		// rawtypes warnings are suppressed.
		return (Collection<CompilerProduct>) (Collection) DPCppCompilerProvider.getAvailableCompilers(toolChain);
	}
	
	@Override
	protected String getCompilerOptName() {
		return "intel.dpcpp.option.toolchain.productId"; //$NON-NLS-1$
	}
	
	@Override
	protected String getCompilerBaseToolChain() {
		return "com.intel.sycl.compiler.toolChain.base.product"; //$NON-NLS-1$
	}
	
}
