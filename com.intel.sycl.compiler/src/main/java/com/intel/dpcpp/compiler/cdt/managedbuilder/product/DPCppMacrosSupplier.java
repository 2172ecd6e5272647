/*
 * Adds one build macro, Is_FPGA2StepBuild, to the base supplier's macro names. Each configuration
 * resolves it to the text true or false from CdtUtils.isFPGA2StepBuild. The base class gets its
 * effective compiler from the same provider lookup the environment supplier uses.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.oneapi.core.Utils;
import com.intel.oneapi.core.product.CompilerMacrosSupplier;
import com.intel.oneapi.core.product.CompilerProduct;

import java.util.HashSet;

import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;

public class DPCppMacrosSupplier extends CompilerMacrosSupplier {
	private static final String MACRO_IS_FPGA_2STEP_BUILD = "Is_FPGA2StepBuild";
	
	@Override
	protected HashSet<String> getMacrosFromSupplier() {
		// The base names are extended rather than replaced, so inherited macros stay available.
		HashSet<String> macrosFromSupplier = super.getMacrosFromSupplier();
		macrosFromSupplier.add(MACRO_IS_FPGA_2STEP_BUILD);
		return macrosFromSupplier;
	}

	@Override
	protected IBuildMacro getMacroFromSupplier(String macro, IConfiguration configuration,
			IBuildMacroProvider provider) {
		if (configuration == null) {
			return null;
		}
		String value = null;
		
		// Only the FPGA macro is handled here; any other name leaves value null, and no macro is
		// returned for it.
		switch(macro) {
			case MACRO_IS_FPGA_2STEP_BUILD:
				value = String.valueOf(CdtUtils.isFPGA2StepBuild(configuration));
				break;
		}
		// String.valueOf of a boolean is never empty, so for a non-null configuration the FPGA
		// macro is always returned, as true or false.
		return Utils.isEmptyText(value) ? null : new BuildMacro(macro, value, ICdtVariable.VALUE_TEXT_LIST);
	}

	@Override
	protected CompilerProduct getEffectiveCompiler(IConfiguration configuration) {
		return DPCppCompilerProvider.getEffectiveIntelCompiler(configuration);
	}
}
