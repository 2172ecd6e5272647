/*
 * A singleton enum that lists installed DPC++ compilers. It hands a fixed list of package-name
 * prefixes and the DPCppCompiler class to a DPCppCompilerManager and collects the compilers that
 * manager reports.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.oneapi.core.infra.IIntelProductProvider;
import com.intel.oneapi.core.infra.IntelDPCppProduct;

import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.core.runtime.Plugin;

/**
 * This class represents Intel(R) oneAPI DPC++ compiler product provider
 */
public enum DPCppProductProvider implements IIntelProductProvider {
	INSTANCE;

	@Override
	public Collection<IntelDPCppProduct> getInstalledProducts() {

		LinkedList<IntelDPCppProduct> products = new LinkedList<>();
		// With no active plugin instance nothing is searched and an empty list is returned.
		Plugin plugin = Activator.getDefault();
		if (plugin != null) {
			// DPC++ Compiler
			DPCppCompilerManager<DPCppCompiler> compilerManager =
					new DPCppCompilerManager<>(new String[]
							{
									"intel-oneapi-dpcpp-cpp-compiler-and-cpp-compiler-classic-",
									"intel-oneapi-dpcpp-cpp-compiler-pro-" ,
									"intel-oneapi-dpcpp-cpp-",
									"intel-oneapi-dpcpp-cpp-compiler-",
									"intel-oneapi-dpcpp-compiler-"
							}, DPCppCompiler.class, plugin);
			products.addAll(compilerManager.getCompilers());
		}

		return products;
	}
}
