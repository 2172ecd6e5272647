/* Stand-in for Eclipse CDT: only what the plug-in calls, written from its callers. */
package org.eclipse.cdt.make.ui;

/** Builds make targets; its build jobs are classes nested in it. */
public class TargetBuild {
}
