/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.make.core;

public interface IMakeTarget {
	String getName();
}
