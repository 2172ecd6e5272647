/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.core;

public interface IOptionApplicability {
	boolean isOptionUsedInCommandLine(IBuildObject configuration, IHoldsOptions holder, IOption option);

	boolean isOptionVisible(IBuildObject configuration, IHoldsOptions holder, IOption option);

	boolean isOptionEnabled(IBuildObject configuration, IHoldsOptions holder, IOption option);
}
