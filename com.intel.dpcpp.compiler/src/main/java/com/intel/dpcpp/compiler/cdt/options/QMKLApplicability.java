package com.intel.dpcpp.compiler.cdt.options;

import com.intel.dpcpp.compiler.utils.CdtUtils;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.ITool;

/**
 * Only the compile-step enum option is visible and editable; the other three are hidden copies
 * selected by the ILP64 bool.
 */
public class QMKLApplicability implements IOptionApplicability {
	private final static String EnumOptionIdCompileStep = "com.intel.sycl.compiler.qperflibs.qmkl";
	private final static String EnumOptionIdCompileStepILP64 = "com.intel.sycl.compiler.qperflibs.qmkl_ilp64";
	private final static String EnumOptionIdLinkStep = "com.intel.sycl.linker.qperflibs.qmkl";
	private final static String EnumOptionIdLinkStepILP64 = "com.intel.sycl.linker.qperflibs.qmkl_ilp64";
	private static final String BoolOptionId = "com.intel.sycl.compiler.qperflibs.qmkl_ilp64_bool";

	@Override
	public boolean isOptionUsedInCommandLine(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		if (!(configuration instanceof IConfiguration)) {
			return false;
		}
		IConfiguration configObj = (IConfiguration) configuration;

		/* every MKL option other than the compile-step one follows the compile-step selection */
		if (!option.getBaseId().equals(EnumOptionIdCompileStep)) {
			syncSelectedEnumeration(configObj, holder, option);
		}

		/* when the ILP64 bool option is enabled and set, only the ILP64 variants are used */
		switch (option.getBaseId()) {
		case EnumOptionIdCompileStep:
		case EnumOptionIdLinkStep:
			// Plain variants are dropped only when the bool option exists, is enabled and is true;
			// any other state keeps them.
			if (isBoolOptionAvailable(configObj, holder) && getBoolOptionStatus(configObj, holder)) {
				return false;
			} else {
				return true;
			}
		case EnumOptionIdCompileStepILP64:
		case EnumOptionIdLinkStepILP64:
			// ILP64 variants are the exact complement, so exactly one of each compile/link pair is
			// emitted for a known id.
			if (isBoolOptionAvailable(configObj, holder) && getBoolOptionStatus(configObj, holder)) {
				return true;
			} else {
				return false;
			}
		default:
			// Unknown ids are never emitted.
			return false;
		}

	}

	@Override
	public boolean isOptionVisible(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		return option.getBaseId().equals(EnumOptionIdCompileStep);
	}

	@Override
	public boolean isOptionEnabled(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		return option.getBaseId().equals(EnumOptionIdCompileStep);
	}

	/**
	 * Copies the selected enumeration of the compile-step option into the given option
	 * @param configuration
	 * @param holder
	 * @param option
	 */
	private void syncSelectedEnumeration(IConfiguration configuration, IHoldsOptions holder, IOption option) {

		try {
			ITool compilerTool = CdtUtils.getCompilerTool(configuration);
			IOption compileStepOption = CdtUtils.getOptionById(compilerTool, EnumOptionIdCompileStep);
			// A missing compiler tool or option surfaces as a NullPointerException here and is
			// caught, leaving the target option unchanged.
			String currentEnum = compileStepOption.getSelectedEnum();
			configuration.setOption(holder, option, currentEnum);
		} catch (BuildException | NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * check bool option "-qmkl-ilp64" is available or not
	 * @param configuration
	 * @param holder
	 */
	private boolean isBoolOptionAvailable(IConfiguration configuration, IHoldsOptions holder) {
		IOption boolOption = getBoolOptionObject(configuration);
		// An option without an applicability calculator is always enabled.
		if (boolOption != null && (boolOption.getApplicabilityCalculator() == null
				|| boolOption.getApplicabilityCalculator().isOptionEnabled(configuration, holder, boolOption))) {
			return true;
		}
		return false;
	}

	/**
	 * get bool option "-qmkl-ilp64" status
	 * @param configuration
	 * @param holder
	 */
	private boolean getBoolOptionStatus(IConfiguration configuration, IHoldsOptions holder) {
		boolean boolValueStatus = false;

		IOption boolOption = getBoolOptionObject(configuration);
		if(boolOption == null) {
			return false;
		}

		try {
			boolValueStatus = boolOption.getBooleanValue();
		} catch (BuildException e) {
			// treat an unreadable value as unset
		}

		return boolValueStatus;
	}

	/**
	 * get bool option "qmkl_ilp64" object
	 * @param configuration
	 */
	private IOption getBoolOptionObject(IConfiguration configuration) {
		ITool compilerTool = CdtUtils.getCompilerTool(configuration);
		if (compilerTool == null) {
			return null;
		}
		// Returns null when the tool does not define the bool option, which callers treat as ILP64
		// off.
		return CdtUtils.getOptionById(compilerTool, BoolOptionId);
	}

}
