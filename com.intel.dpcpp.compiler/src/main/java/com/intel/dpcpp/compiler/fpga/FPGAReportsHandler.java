/*
 * Command handler that starts report generation for the projects in the current selection. It
 * keeps only the selected IProject objects and hands them to a GenerateReportsJob, which runs as a
 * background workspace job.
 */
package com.intel.dpcpp.compiler.fpga;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.progress.IProgressConstants2;

/**
 * Handler to generate reports for selected project(s)
 */
public class FPGAReportsHandler extends AbstractHandler {
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IStructuredSelection selection = HandlerUtil.getCurrentStructuredSelection(event);
		List<?> selectedObjs = selection.toList();
		// Anything that is not a project, such as a file or a folder, is dropped, and the job is
		// still scheduled if no projects are left.
		List<IProject> selectProjects = selectedObjs.stream()
									.filter(obj -> obj instanceof IProject)
									.map(obj -> (IProject) obj)
									.collect(Collectors.toList());

		WorkspaceJob job = new GenerateReportsJob(selectProjects);
		// A user job shows a progress dialog, and the property also shows its progress on the
		// taskbar icon.
		job.setUser(true);
		job.setProperty(IProgressConstants2.SHOW_IN_TASKBAR_ICON_PROPERTY, Boolean.TRUE);
		job.schedule();
		return null;
	}
}
