/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.make.core;

public interface IMakeBuilderInfo {
	/** Name of the builder attribute that holds the target of an incremental build */
	String BUILD_TARGET_INCREMENTAL = "org.eclipse.cdt.make.core.build.target.inc";
}
