/*
 * Workbench helpers for opening files in editors, jumping to a line, finding open editors, showing
 * information dialogs, opening URLs in an external browser, and finding or showing console views.
 * goToFile builds on openFileInEditor and then moves the caret. Most methods reach the UI through
 * the active workbench window and its active page.
 */
package com.intel.dpcpp.compiler.utils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleConstants;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.ide.ResourceUtil;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

public class WorkbenchUtils {

	public static void goToFile(final String filePath, int lineNum) {
		// Opens with the platform's default editor and no warning dialog, so a missing file is
		// only logged to stderr.
		IEditorPart editorPart = openFileInEditor(filePath, null, false);
		if ((editorPart != null) && (editorPart instanceof ITextEditor)) {
			ITextEditor editor = (ITextEditor) editorPart;
			IDocumentProvider provider = editor.getDocumentProvider();
			IDocument document = provider.getDocument(editor.getEditorInput());
			try {
				final int targetOffset = document.getLineOffset(lineNum - 1);
				editor.selectAndReveal(targetOffset, 0);
			} catch (Exception e) {
				e.printStackTrace();
				showMessage(NLS.bind(Messages.invalid_location, e.getMessage()));
			} finally {
				// The editor is activated even when positioning failed.
				getActivePage().activate(editor);
			}
		}
	}

	public static IEditorPart openFileInEditor(String filePath) {
		return openFileInEditor(filePath, null);
	}
	
	public static IEditorPart openFileInEditor(String filePath, String editorId) {
		return openFileInEditor(filePath, editorId, true);
	}

	/**
	 * Tries to open an external file into a editor; uses the default editor for
	 * the file when no editorId is given
	 * 
	 * @param filePath
	 * @param editorId
	 * @see org.eclipse.ui.editors.text.TextEditor
	 */
	public static IEditorPart openFileInEditor(String filePath, String editorId, boolean showWarning) {
		File fileToOpen = new File(filePath);
		// Directories and missing paths take the else branch. It always logs, and shows a dialog
		// only when showWarning is set.
		if (fileToOpen.exists() && fileToOpen.isFile()) {
			IFileStore fileStore = EFS.getLocalFileSystem().getStore(fileToOpen.toURI());
			try {
				// With no editorId, the platform picks the editor for the file store. Otherwise
				// getEditorInput decides between workspace and external input.
				if (TextUtils.isEmpty(editorId)) {
					return IDE.openEditorOnFileStore(getActivePage(), fileStore);
				}
				return IDE.openEditor(getActivePage(), getEditorInput(filePath), editorId, true);
			} catch (PartInitException e) {
				e.printStackTrace();
				if (showWarning) {
					showMessage(NLS.bind(Messages.fail_to_open_file, filePath));
				}
			}
		} else {
			Logger.error(NLS.bind(Messages.invalid_file, filePath)); // $NON-NLS-1$
			if (showWarning) {
				showMessage(NLS.bind(Messages.invalid_file, filePath));
			}
		}

		// Null means the file was missing or the editor could not open.
		return null;
	}

	private static IEditorInput getEditorInput(String filePath) {
		// If the absolute path lies inside a workspace project, it resolves to an IFile, and the
		// editor is bound to that workspace resource. Otherwise a file-store input is made for the
		// external file.
		IFile file = FileBuffers.getWorkspaceFileAtLocation(new Path(filePath));
		if (file != null) {
			return new FileEditorInput(file);
		}

		IFileStore fileStore = EFS.getLocalFileSystem().getStore(new File(filePath).toURI());
		return new FileStoreEditorInput(fileStore);
	}

	/**
	 * Find editor by matching file name and editor ID
	 * 
	 * @param filePath
	 * @param editorId
	 * @return
	 * @see ITextEditor
	 */
	public static IEditorPart findEditor(String filePath, String editorId) {
		IEditorReference[] editorRefs = getActivePage().getEditorReferences();
		for (IEditorReference editorRef : editorRefs) {
			// getEditor(false) does not restore editors that were never materialized, so those
			// references return null and are skipped.
			IEditorPart editor = editorRef.getEditor(false);
			if (editor != null && editor.getSite().getId().equals(editorId)) {
				IResource resource = ResourceUtil.getResource(editor.getEditorInput());
				// editors on external files have no workspace resource
				if (resource != null && resource.getLocation() != null
						&& resource.getLocation().toString().equals(filePath)) {
					return editor;
				}
			}
		}

		return null;
	}

	public static void showMessage(String message) {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// Without a shell, no dialog is shown.
		if (shell != null) {
			MessageDialog.openInformation(shell, Messages.dialog_title, message);
		}
	}

	public static IWorkbenchPage getActivePage() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	public static void openUrlInExternalBrowser(String url) {
		try {
			IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
			// Malformed URLs and browser failures are only printed, and nothing is shown to the
			// user.
			browser.openURL(new URL(url));
		} catch (PartInitException e1) {
			e1.printStackTrace();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
	}

	// find the console with the designated consoleName
	// if no console found, then create a new one
	public static MessageConsole findConsole(String consoleName, boolean clearConsole) {
		ConsolePlugin plugin = ConsolePlugin.getDefault();
		IConsoleManager consoleMan = plugin.getConsoleManager();
		IConsole[] existing = consoleMan.getConsoles();
		for (int i = 0; i < existing.length; i++) {
            // The first console whose name equals consoleName is returned. A console with that
            // name must be a MessageConsole for the cast to hold.
            if (consoleName.equals(existing[i].getName())) {
            	MessageConsole console = (MessageConsole) existing[i];
            	if (clearConsole) {
            		console.clearConsole();
            	}
            	return console;
            }
         }
		// Adding the new console to the manager is what makes it available to the console view and
		// to later lookups by name.
		MessageConsole newConsole = new MessageConsole(consoleName, null);
		consoleMan.addConsoles(new IConsole[] { newConsole });
		return newConsole;
	}
	
	public static void showConsoleView(final MessageConsole console) {
		// syncExec runs the body on the display thread and blocks the caller until it finishes, so
		// this can be called from a background job.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
	            IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	            String id = IConsoleConstants.ID_CONSOLE_VIEW;
	            try {
					IConsoleView view = (IConsoleView) page.showView(id);
					// display makes the given console the one shown in the console view.
					view.display(console);
				} catch (PartInitException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
