/*
 * Answers expression tests on projects for four named properties by delegating to CdtUtils checks.
 * Any other receiver type or property name yields false.
 */
package com.intel.dpcpp.compiler.fpga;

import com.intel.dpcpp.compiler.utils.CdtUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;

public class ProjectPropertyTester extends PropertyTester {
	
	private static final String PROPERTY_IS_FPGA_BUILD = "isFPGABuild";
	private static final String PROPERTY_IS_DPCPP_TOOLCHAIN = "isDPCppToolChain";
	private static final String PROPERTY_IS_MAKEFILE_PROJECT = "isMakefileProject";
	private static final String PROPERTY_IS_MAKEFILEBASED_PROJECT = "isMakefileBasedProject";


	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if (!(receiver instanceof IProject))
			return false;
		
		switch (property) {
			// The first two properties examine the project's default build configuration, while
			// the makefile properties examine the project itself.
			case PROPERTY_IS_FPGA_BUILD: 
				return CdtUtils.isFPGABuild(CdtUtils.getDefaultConfiguration ((IProject) receiver));
			case PROPERTY_IS_DPCPP_TOOLCHAIN:
				return CdtUtils.isDPCppToolchain (CdtUtils.getDefaultConfiguration ((IProject) receiver));
			case PROPERTY_IS_MAKEFILE_PROJECT:
				return CdtUtils.isMakefileProject((IProject) receiver);
			case PROPERTY_IS_MAKEFILEBASED_PROJECT:
				return CdtUtils.isMakefileBasedProject((IProject) receiver);				
			default:
				return false;
		}

	}

}
