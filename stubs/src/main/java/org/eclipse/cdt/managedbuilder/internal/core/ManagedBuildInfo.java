/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;

public class ManagedBuildInfo implements IManagedBuildInfo {

	private IConfiguration defaultConfiguration;

	@Override
	public IConfiguration getDefaultConfiguration() {
		return defaultConfiguration;
	}

	@Override
	public boolean setDefaultConfiguration(IConfiguration configuration) {
		defaultConfiguration = configuration;
		return true;
	}
}
