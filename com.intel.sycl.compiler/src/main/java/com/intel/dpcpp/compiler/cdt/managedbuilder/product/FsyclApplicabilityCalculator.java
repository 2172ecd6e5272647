/*
 * Decides whether the fsycl option goes on the compiler and linker command lines of a CDT managed
 * build. As a side effect, it switches each tool's command to the driver that matches the
 * configuration's effective compiler. isOptionUsedInCommandLine gets that compiler from
 * DPCppCompilerProvider, picks a driver and a result from the compiler's release check and the
 * option id, and writes the driver into the compiler or linker tool that CdtUtils finds.
 * Visibility and enablement are fixed at false, so users never edit the option directly.
 */
package com.intel.dpcpp.compiler.cdt.managedbuilder.product;

import com.intel.dpcpp.compiler.utils.CdtUtils;
import com.intel.dpcpp.compiler.utils.Logger;
import com.intel.oneapi.core.product.IntelProductFeatureMapper;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IOptionApplicability;
import org.eclipse.cdt.managedbuilder.core.ITool;

/**
 * Option applicability calculator for the fsycl compiler and linker options.<br>
 * The option is never visible or enabled. It is used in the command line only for 2023 or newer compilers,
 * for which the {@code icpx} driver is set on the tool; older compilers get the {@code dpcpp} driver.
 */
@SuppressWarnings("squid:S1214") 
public class FsyclApplicabilityCalculator implements IOptionApplicability {
	/**
	 * The two option ids this calculator handles; any other id reaching isOptionUsedInCommandLine
	 * ends in a logged BuildException.
	 */
	private static final String FSYCL_ID_COMPILER = "com.intel.sycl.compiler.general.fsycl"; //$NON-NLS-1$
	private static final String FSYCL_ID_LINKER = "com.intel.sycl.linker.general.fsycl"; //$NON-NLS-1$

	private static final String DRIVER_ICX = "icpx"; //$NON-NLS-1$
	private static final String DRIVER_DPCPP = "dpcpp"; //$NON-NLS-1$


	/* (non-Javadoc)
	 * @see org.eclipse.cdt.managedbuilder.core.IOptionApplicability#isOptionUsedInCommandLine(org.eclipse.cdt.managedbuilder.core.IBuildObject, org.eclipse.cdt.managedbuilder.core.IHoldsOptions, org.eclipse
	 * .cdt.managedbuilder.core.IOption) */

	@Override
	public boolean isOptionUsedInCommandLine(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		// Only a full configuration can be resolved to a compiler; any other build object leaves
		// the option off and both tool commands untouched.
		if (!(configuration instanceof IConfiguration))
			return false;

		IConfiguration configObj = (IConfiguration) configuration;
		DPCppCompiler currentCompiler = DPCppCompilerProvider.getEffectiveIntelCompiler(configObj);
		String optionId = option.getId();
		// With no effective compiler the option stays off and neither tool command is changed.
		if (currentCompiler == null)
			return false;

		// A result of zero or more from the release check selects the icpx driver and keeps the
		// option; anything lower selects dpcpp and drops it.
		boolean isExpectedCompiler = IntelProductFeatureMapper.Is2023(currentCompiler)>=0;

		// Any exception from the tool lookup, setToolCommand or the unexpected-id throw is logged,
		// and control falls to the final return, so an unknown id still yields true for newer
		// compilers and false for older ones.
		try {
			ITool compilerToolObj = CdtUtils.getCompilerTool(configObj);
			ITool linkerToolObj = CdtUtils.getLinkerTool(configObj);
			
			if (isExpectedCompiler) {
				switch (optionId) {
				case FSYCL_ID_COMPILER:
					// The tool command is rewritten on every query about the option, so it tracks
					// whichever compiler the configuration currently resolves to.
					compilerToolObj.setToolCommand(DRIVER_ICX);
					return true;
				case FSYCL_ID_LINKER:
					linkerToolObj.setToolCommand(DRIVER_ICX);
					return true;
				default:
					throwUnexpectedToolException();
				}
			} else {
				switch (optionId) {
				case FSYCL_ID_COMPILER:
					compilerToolObj.setToolCommand(DRIVER_DPCPP);
					// Older compilers get the dpcpp driver, and fsycl is left out of their command
					// line.
					return false;
				case FSYCL_ID_LINKER:
					linkerToolObj.setToolCommand(DRIVER_DPCPP);
					return false;
				default:
					throwUnexpectedToolException();
				}
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}

		return isExpectedCompiler;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.cdt.managedbuilder.core.IOptionApplicability#isOptionEnabled(org.eclipse.cdt.managedbuilder.core.IBuildObject, org.eclipse.cdt.managedbuilder.core.IHoldsOptions, org.eclipse.cdt
	 * .managedbuilder.core.IOption) */

	@Override
	public boolean isOptionEnabled(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.cdt.managedbuilder.core.IOptionApplicability#isOptionVisible(org.eclipse.cdt.managedbuilder.core.IBuildObject, org.eclipse.cdt.managedbuilder.core.IHoldsOptions, org.eclipse
	 * .cdt.managedbuilder.core.IOption) */

	@Override
	public boolean isOptionVisible(IBuildObject configuration, IHoldsOptions holder, IOption option) {
		return false;
	}

	/**
	 * Always throws a BuildException naming both accepted ids; the catch in
	 * isOptionUsedInCommandLine logs it rather than letting it escape.
	 */
	private void throwUnexpectedToolException() throws Exception {
		throw new BuildException(
				"Unexpected tool: only " + FSYCL_ID_COMPILER + " or " + FSYCL_ID_LINKER + " are expected for current applicability calculator");
	}

}
