/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.ui.newui;

/** The property page that holds the tabs. */
public interface ICPropertyProvider {
	boolean isMultiCfg();

	void handleMessage(int code, Object data);
}
