/*
 * Decides whether a hidden linker option reaches the link command line by tying it to the compiler
 * option whose base id is the same with ".linker." replaced by ".compiler.". The linker option is
 * emitted only when that compiler option exists on the configuration's compiler tool, is used on
 * the command line, is enabled and has a visible category. When it is emitted, the compiler
 * option's current value is first copied into the linker option, so each evaluation also keeps the
 * two in sync.
 */
package com.intel.dpcpp.compiler.cdt.options;

import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.dpcpp.compiler.utils.Logger;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.IOptionCategory;
import org.eclipse.cdt.managedbuilder.core.IOptionCategoryApplicability;
import org.eclipse.cdt.managedbuilder.core.ITool;

public class LinkOptionApplicability implements IOptionApplicability {

	@Override
	public boolean isOptionUsedInCommandLine(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		// Only a full configuration can be searched for the compiler tool, so resource-level or
		// other build objects yield false.
		if (!(configuration instanceof IConfiguration))
			return false;
		IConfiguration config = (IConfiguration) configuration;
		ITool compilerTool = CdtUtils.getCompilerTool(config);
		if (compilerTool == null) {
			return false;
		}
		IOption compilerOption = getCompilerOption(compilerTool, getRelatedCompileOptionId(option));
		if (compilerOption == null) {
			return false;
		}

		// The compiler option's own calculator is checked first, so a compiler option left off the
		// compile line also keeps its linker twin off the link line.
		IOptionApplicability appcal = compilerOption.getApplicabilityCalculator();
		if (appcal != null && !appcal.isOptionUsedInCommandLine(configuration, holder, compilerOption)) {
			return false;
		}
		
		/* the linker option is used only while the compiler option and its category are enabled */
		IOptionApplicability compileOptBilityCal = compilerOption.getApplicabilityCalculator();
		// A missing calculator counts as enabled, as does a missing category or category
		// calculator below.
		boolean isCompileOptEnable = compileOptBilityCal == null || compileOptBilityCal.isOptionEnabled(configuration, holder, compilerOption);
		
		IOptionCategory compileOptCat = compilerOption.getCategory();
		boolean isCompileOptCatEnable = true;
		if(compileOptCat != null) {
			IOptionCategoryApplicability compileOptCatBilityCal = compilerOption.getCategory().getApplicabilityCalculator();
			isCompileOptCatEnable = compileOptCatBilityCal == null || compileOptCatBilityCal.isOptionCategoryVisible(configuration, holder, compileOptCat);	
		}

		if(!(isCompileOptEnable && isCompileOptCatEnable)) {
			return false;
		}

		// Sync Value with compileOption
		try {
			// Copies the value according to its type; other types, such as string lists, are
			// logged and left unsynced, yet the method still returns true.
			switch (compilerOption.getValueType()) {
			case IOption.BOOLEAN:
				config.setOption(holder, option, compilerOption.getBooleanValue());
				break;
			case IOption.ENUMERATED:
				config.setOption(holder, option, compilerOption.getSelectedEnum());
				break;
			case IOption.STRING:
				config.setOption(holder, option, compilerOption.getStringValue());
				break;
			default:
				Logger.error("Unsupported option value type !!!");
				break;
			}
		} catch (BuildException e) {
			// A failed set is only logged, and the option is still reported as used with whatever
			// value it already held.
			Logger.error("Got exception " + e);
		}
		return true;
	}

	@Override
	public boolean isOptionVisible(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		// Always hidden, so users edit only the compiler option and the linker copy follows it.
		return false;
	}

	@Override
	public boolean isOptionEnabled(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		return true;
	}

	/**
	 * Scans the tool's options in order and walks each one's superclass chain, so an option
	 * derived from the wanted base id also matches; the first hit returns the top-level tool
	 * option rather than the ancestor, and no match gives null.
	 */
	private IOption getCompilerOption(ITool compilerTool, String optionId) {
		IOption ret = null;
		outerloop:
		for (IOption tmpCompilerOption : compilerTool.getOptions()) {
			IOption tmp = tmpCompilerOption;
			while(tmp != null) {
				if (tmp.getBaseId().equals(optionId)) {
					ret = tmpCompilerOption;
					break outerloop;
				}
				tmp = tmp.getSuperClass();
			}
		}
		return ret;
	}

	private String getRelatedCompileOptionId(IOption option) {
		String linkerOptionId = option.getBaseId();
		// Every occurrence is replaced, e.g. com.intel.sycl.linker.qperflibs.qmkl becomes
		// com.intel.sycl.compiler.qperflibs.qmkl, and an id without ".linker." comes back
		// unchanged.
		return linkerOptionId.replace(".linker.", ".compiler.");
	}
}
