/*
 * Shows an FPGA report page in an embedded SWT browser inside an Eclipse editor and keeps it in
 * step with the workspace. init turns the editor input into a canonical file path and registers a
 * workspace change listener, and createPartControl then builds the browser and loads that path. A
 * delta visitor compares each changed file's location with the stored path: a removal closes the
 * editor and a content change reloads the page. After each navigation the page gets a JavaScript
 * function, goToFile, that opens a source file at a given line.
 */
package com.intel.dpcpp.compiler.fpga;

import com.intel.dpcpp.compiler.utils.Logger;
import com.intel.dpcpp.compiler.utils.TextUtils;
import com.intel.dpcpp.compiler.utils.WorkbenchUtils;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressAdapter;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

public class FPGAReportEditor extends EditorPart {
	/** The unique ID for this editor */
	public static final String ID = "com.intel.sycl.compiler.reports.reportEditor"; //$NON-NLS-1$	
	/**
	 * Null until createPartControl runs and again after dispose, which is why setFocus and refresh
	 * check it first.
	 */
	Browser browserCtl = null;
	/**
	 * Canonical file system path of the report, also used as the key when matching workspace file
	 * locations.
	 */
	String url;

	// When changes to IResource happen
	IResourceChangeListener resourceChangeListener;

	/**
	 * Left empty because the editor is read-only: isDirty always returns false and Save As is
	 * refused.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// getCanonicalPath can throw IOException, which is reported as a failed editor init.
		try {
			url = getUrlFromInput(input);
		} catch (IOException e) {
			throw new PartInitException("Invalid input", e);
		}

		if (!TextUtils.isEmpty(url)) {
			// The browser exists only if the part control was already created; otherwise
			// addBrowser loads the URL later.
			if (browserCtl != null) {
				setURL(url);
				site.getWorkbenchWindow().getActivePage().activate(this);
			}

			setPartName(Messages.fpga_optimization_reports_view_title);
			setSite(site);
			setInput(input);

			// The listener is registered only for valid input, and dispose removes it so events
			// stop reaching a closed editor.
			registerResourceListener();
		} else
			throw new PartInitException("Invalid editor input");
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void createPartControl(Composite parent) {
		addBrowser(parent);
	}

	@Override
	public void setFocus() {
		if (browserCtl != null) {
			browserCtl.setFocus();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		unregisterResourceListener();
		browserCtl = null;
	}

	private void setURL(String url) {
		// Once the first load finishes, the listener removes itself and refreshes once; removing
		// it first keeps the refresh's own completion from triggering another refresh.
		browserCtl.addProgressListener(new ProgressAdapter() {

			@Override
			public void completed(ProgressEvent event) {
				browserCtl.removeProgressListener(this);
				browserCtl.refresh();
			}
		});
		browserCtl.setUrl(url);
	}

	public void refresh() {
		if (browserCtl != null) {
			browserCtl.refresh();
		}
	}

	/*
	 * Close this editor
	 */
	private void close() {
		// Closing is queued on the display thread because resource events may arrive on a non-UI
		// thread.
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				// The false argument closes without asking to save.
				FPGAReportEditor.this.getEditorSite().getPage().closeEditor(FPGAReportEditor.this, false);
			}

		});
	}

	/*
	 * Register listener to be notified when any resource in workspace changes
	 */
	private void registerResourceListener() {
		resourceChangeListener = new ResourceChangeReporter();
		// PRE_CLOSE and PRE_DELETE events carry no delta, so resourceChanged skips them.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener,
				IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE | IResourceChangeEvent.POST_CHANGE);
	}

	private void unregisterResourceListener() {
		if (resourceChangeListener != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		}
	}

	/**
	 * IResourceChangeListener implementation.
	 */
	private class ResourceChangeReporter implements IResourceChangeListener {
		@Override
		public void resourceChanged(IResourceChangeEvent event) {
			try {
				// PRE_CLOSE and PRE_DELETE events have no delta, so they are skipped here.
				if (event.getDelta() != null)
					event.getDelta().accept(new ResourceDeltaVisitor());
			} catch (CoreException e) {
				Logger.info(e.toString());
			}
		}
	}

	/**
	 * Visits every node of a delta and acts only on the file whose location equals url.
	 */
	private class ResourceDeltaVisitor implements IResourceDeltaVisitor {
		@Override
		public boolean visit(IResourceDelta delta) {
			IResource res = delta.getResource();
			switch (delta.getKind()) {
			case IResourceDelta.ADDED:
				break;
			case IResourceDelta.REMOVED:
				if (isCurrentEditorFile(res)) {
					// When the report file is removed, close the editor
					close();
				}
				break;
			case IResourceDelta.CHANGED:
				if (isCurrentEditorFile(res)) {
					// Resource events may arrive on a non-UI thread, so the refresh is deferred to
					// the display thread.
					Display.getDefault().asyncExec(FPGAReportEditor.this::refresh);
				}
				break;
			default:
				break;
			}
			// return true to visit children
			return true;
		}

		/**
		 * Folders and projects never match; only an IFile whose location string equals url counts.
		 */
		private boolean isCurrentEditorFile(IResource res) {
			if (res instanceof IFile) {
				if (res.getLocation().toString().equals(url)) {
					return true;
				}

			}
			return false;
		}
	};

	private void addBrowser(Composite parent) {
		browserCtl = new Browser(parent, SWT.NONE);
		// JavaScript is required so the report page can call the goToFile function.
		browserCtl.setJavascriptEnabled(true);
		browserCtl.addLocationListener(new LocationListener() {
			public void changing(LocationEvent event) {
			}

			public void changed(LocationEvent event) {
				// After each navigation the function is registered only when evaluating goToFile
				// fails, so a page that already defines it is left alone.
				if (!CheckGoToFileFunctionDefinition()) {
					new GoToFileFunction(browserCtl, "goToFile");
				}
			}
		});

		setURL(url);
	}

	private boolean CheckGoToFileFunctionDefinition() {
		// Browser.execute returns false when the script throws, for example when goToFile is
		// undefined.
		return browserCtl.execute("goToFile.toString()");
	}

	private String getUrlFromInput(IEditorInput input) throws IOException {
		String url = ""; //$NON-NLS-1$

		if (input instanceof IPathEditorInput) {
			IPathEditorInput uriEditorInput = (IPathEditorInput) input;
			url = uriEditorInput.getPath().toFile().getCanonicalPath();
		} else if (input != null) {
			// Retries with the input's IPathEditorInput adapter; a null adapter returns an empty
			// string, which makes init reject the input.
			url = getUrlFromInput(input.getAdapter(IPathEditorInput.class));
		}
		return url;
	}

	static class GoToFileFunction extends BrowserFunction {
		public GoToFileFunction(Browser browser, String name) {
			super(browser, name);
		}

		@Override
		public Object function(Object[] args) {
			// Browser numbers arrive as Double, so a call such as goToFile("a.cpp", 42) passes the
			// check, while a missing or string line number is logged and ignored.
			if (args.length < 2 || !(args[0] instanceof String) || !(args[1] instanceof Double)) {
				Logger.error(
						"Function " + getName() + " requires two arguments - file path, line number"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return null;
			}

			String filePath = (String) args[0];
			Double lineNum = (Double) args[1];
			// intValue truncates the line number, so 12.7 becomes 12.
			WorkbenchUtils.goToFile(filePath, lineNum.intValue());
			return null;
		}
	}
}
