/*
 * Runs a Runnable as an Eclipse job. It runs either as a workspace job that holds the workspace
 * root rule, or as a UI job on the display thread. In both cases an exception from the worker is
 * printed and reported as a cancel status. The short overloads schedule a system job with a fixed
 * name. A null worker schedules nothing.
 */
package com.intel.dpcpp.compiler.utils;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.progress.UIJob;

public class JobUtils {
	
	public static void scheduleWorkspaceJob(final Runnable worker) {
		scheduleWorkspaceJob(worker, "WorkspaceJob", true);//$NON-NLS-1$
	}
	
	public static void scheduleWorkspaceJob(final Runnable worker, String jobName, boolean isSystem) {
		if (worker == null) {
			return;
		}
		WorkspaceJob job = new WorkspaceJob(jobName ) {
			
			@Override
			public IStatus runInWorkspace(IProgressMonitor monitor)	throws CoreException {
				try {
					worker.run();
				} catch (Exception e) {
					e.printStackTrace();
					// A failing worker yields CANCEL_STATUS rather than an error status, so the
					// job framework treats the run as cancelled.
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
		};
		job.setSystem(isSystem);
		// The root rule covers every workspace resource, so this job waits for, and then blocks,
		// any other job holding a rule on the workspace.
		job.setRule(ResourcesPlugin.getWorkspace().getRoot());
		job.schedule();
	}
	
	public static void scheduleUIJob(final Runnable worker) {
		scheduleUIJob(worker, "UIJob", true);//$NON-NLS-1$
	}
	
	/**
	 * Returns the scheduled job so the caller can join or cancel it, or null when worker is null.
	 */
	public static UIJob scheduleUIJob(final Runnable worker, String jobName, boolean isSystem) {
		if (worker == null) {
			return null;
		}
		UIJob job = new UIJob(jobName) {
			
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				try {
					worker.run();
				} catch (Exception e) {
					e.printStackTrace();
					return Status.CANCEL_STATUS;
				}
				return Status.OK_STATUS;
			}
			
		};
		
		job.setSystem(isSystem);
		job.schedule();
		return job;
	}
}
