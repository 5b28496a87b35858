/*
 * Editor action that adds a line breakpoint for the line where the text selection starts, in
 * file-backed editors. breakpointCanBeCreated decides whether that line is allowed and stores it
 * in fLineNumber, which createBreakpoint and the error paths then read. For htm, html and jsp
 * files the line must hold script content, and in every case no breakpoint may already exist
 * there. The action is re-enabled or disabled by update() after editor switches, text selection
 * changes and breakpoint additions or removals. It unregisters its breakpoint and part listeners
 * when the tracked editor closes.
 */
package com.ibm.debug.activescript.internal.debug.ui.actions;

import com.ibm.debug.activescript.core.ActiveScriptDebugModel;
import com.ibm.debug.activescript.internal.debug.ui.ActiveScriptDebugUIPlugin;
import com.ibm.debug.activescript.internal.debug.ui.editors.ScriptEditor;

import java.util.HashMap;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Adds a Breakpoint.
 */
public class AddBreakpointAction extends Action implements IEditorActionDelegate,
														   IBreakpointListener,
														   IPartListener {
	/**
	 * Message keys are looked up through ActionMessages, so a missing entry shows up as the key
	 * between exclamation marks.
	 */
	private final static String PREFIX ="AddBreakpoint."; //$NON-NLS-1$
	private final static String ERROR_TITLE= PREFIX + "error.title1"; //$NON-NLS-1$
	private final static String ERROR_MSG= PREFIX + "error.message1"; //$NON-NLS-1$

	private ITextEditor fTextEditor;
	/**
	 * Zero-based document line, written only by setLineNumber from breakpointCanBeCreated; the
	 * debug model receives it plus one.
	 */
	private int fLineNumber;
	private IAction fAction;

	public AddBreakpointAction() {
	}

	/**
	 * Used when the action is built directly for one editor; string is the action's label.
	 */
	public AddBreakpointAction(ITextEditor textEditor, String string) {
		super(string);
		fTextEditor = textEditor;
	}

	public void run() {
		if (getTextEditor() != null) {
			createBreakpoint(getTextEditor().getEditorInput());
		}

		update();
	}

	protected IBreakpoint createBreakpoint(IEditorInput editorInput) {
		IBreakpoint breakpoint = null;

		// The order of the && matters: breakpointCanBeCreated runs only for file inputs, and it
		// refreshes fLineNumber before any later step reads it.
		if (editorInput instanceof IFileEditorInput && breakpointCanBeCreated(editorInput)) {
			
			try {
				HashMap attributes = new HashMap(10);
				
				// The region supplies the line's start offset and length; a line past the
				// document's end throws BadLocationException.
				IRegion lineInformation =
					getTextEditor().getDocumentProvider().getDocument(editorInput).getLineInformation(getLineNumber());
					
				IFileEditorInput input = ((IFileEditorInput)editorInput);
				IResource resource = input.getFile();

				// get the full path of the file that requested the breakpoint through this editor
				String fileName = resource.getLocation().toOSString();
												
				// When no script block spans the line, the content is null and the start is -1,
				// and both are passed on unchanged.
				ActiveScriptBreakpointLocationVerifier verifier = new ActiveScriptBreakpointLocationVerifier();
				String scriptContent = verifier.getScriptBlockContent(((ScriptEditor)getTextEditor()), getLineNumber());
				int charStart = verifier.getScriptBlockCharStart(((ScriptEditor)getTextEditor()), getLineNumber());				
				
				breakpoint =
					ActiveScriptDebugModel.createBreakpoint(
						resource,
						fileName,
						(getLineNumber() + 1),
						lineInformation.getOffset(),
						lineInformation.getOffset() + lineInformation.getLength(),
						scriptContent,
						charStart,
						attributes);
			} catch (BadLocationException e) {
				// BadLocationException carries no status, so the plain message dialog is used.
				errorDialog(null);
				ActiveScriptDebugUIPlugin.logError(e);
			} catch (CoreException e) {
				errorDialog(e.getStatus());
				ActiveScriptDebugUIPlugin.logError(e);
			}
		}
		return breakpoint;
	}

	/**
	 * Has a side effect: it stores the chosen line in fLineNumber, even when it then returns false
	 * because a breakpoint already exists there.
	 */
	public boolean breakpointCanBeCreated(IEditorInput editorInput) {
		ISelectionProvider sp = getTextEditor().getSelectionProvider();
		if (null == sp) {
			return false;
		}

		ISelection selection = sp.getSelection();
		if (selection.isEmpty() || !(selection instanceof ITextSelection)) {
			return false;
		}

		ITextSelection textSelection = (ITextSelection) selection;
		getTextEditor().getDocumentProvider().getDocument(editorInput);
		int lineNumber = textSelection.getStartLine();
		
		if (!(editorInput instanceof IFileEditorInput)) {
			return false;
		}
		IFileEditorInput input = ((IFileEditorInput)editorInput);
		IResource resource = input.getFile();
		
		String fileExtension = resource.getFileExtension();
		// A file with no extension becomes the empty string, so it skips the script-block check
		// below.
		fileExtension = (fileExtension == null) ? "" : fileExtension.toLowerCase(); //$NON-NLS-1$
		// For these types the start line must carry non-whitespace script content, and a result
		// below zero rejects it; other file types keep the selection's start line.
		if (fileExtension.equals("htm") || fileExtension.equals("html") || fileExtension.equals("jsp")) {
			// HTML/JSP documents
			ActiveScriptBreakpointLocationVerifier verifier = new ActiveScriptBreakpointLocationVerifier();
			lineNumber = verifier.getValidBreakpointLocation(((ScriptEditor)getTextEditor()), textSelection.getStartLine());
			if (lineNumber < 0) {
				return false;
			}
		}

		setLineNumber(lineNumber);

		String fileName = resource.getLocation().toOSString();						
				
		try {
			// Uses the same one-based line that createBreakpoint hands to the debug model.
			return !ActiveScriptDebugModel.breakpointExists(fileName, (lineNumber + 1));
		} catch (CoreException e) {
			ActiveScriptDebugUIPlugin.logError(e);
		}

		// Reached only when the existence check throws, which is treated as not creatable.
		return false;
	}


	// IEditorActionDelegate

	public void setActiveEditor(IAction pluginAction, IEditorPart newEditor) {
		// The action is stored before anything else, so the update at the end can enable or
		// disable it.
		setPluginAction(pluginAction);

		if (newEditor instanceof ITextEditor) {
			setTextEditor((ITextEditor) newEditor);
			IWorkbenchPart part = (IWorkbenchPart) newEditor;
			IPartService service = (IPartService) part.getSite().getPage();
			service.addPartListener(this);

			IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();
			breakpointManager.addBreakpointListener(this);
		} else {
			// For a non-text editor only the breakpoint listener is removed; fTextEditor keeps its
			// earlier value.
			IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();
			breakpointManager.removeBreakpointListener(this);
		}

		update();
	}

	// IActionDelegate

	public void run(IAction action) {
		setPluginAction(action);

		run();
	}

	public void selectionChanged(IAction theAction, ISelection theSelection) {
		// Deal with TextSelection
		if (theSelection instanceof ITextSelection) {
			setPluginAction(theAction);
			update();
		}
	}

	public void update() {
		IAction pluginAction = getPluginAction();

		if (pluginAction != null) {
			// The enabled state comes from breakpointCanBeCreated, so each update also recomputes
			// fLineNumber.
			pluginAction.setEnabled(
				(getTextEditor() != null)
					&& breakpointCanBeCreated(getTextEditor().getEditorInput()));
		}
	}

	// Get/Set	

	protected int getLineNumber() {
		return fLineNumber;
	}

	public void setLineNumber(int lineNumber) {
		fLineNumber = lineNumber;
	}

	protected IAction getPluginAction() {
		return fAction;
	}

	protected void setPluginAction(IAction action) {
		fAction = action;
	}

	// IBreakpointListener

	public void breakpointAdded(IBreakpoint breakpoint) {
		// Adding or removing a breakpoint changes whether the current line is free, so the enabled
		// state is recomputed.
		asyncUpdate();
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		asyncUpdate();
	}

	/**
	 * A changed breakpoint stays on its line, so enablement is not affected.
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
	}

	protected void asyncUpdate() {
		final Display display = Display.getDefault();
		if (display != null && !display.isDisposed()) {
			// update() touches the UI, so it is queued on the display thread; disposal is checked
			// again inside because the display may close before the runnable runs.
			display.asyncExec(new Runnable() {
				public void run() {
					if (!display.isDisposed()) {
						update();
					}
				}
			});
		}
	}

	// IPartListener

	public void partActivated(IWorkbenchPart part) {
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	public void partClosed(IWorkbenchPart part) {
		// The breakpoint listener and the part listener are both removed here.
		if (part.equals(getTextEditor())) {
			IBreakpointManager breakpointManager = DebugPlugin.getDefault().getBreakpointManager();
			breakpointManager.removeBreakpointListener(this);
			((IPartService) part.getSite().getPage()).removePartListener(this);
		}
	}

	public void partDeactivated(IWorkbenchPart part) {
	}

	public void partOpened(IWorkbenchPart part) {
	}
	protected ITextEditor getTextEditor() {
		return fTextEditor;
	}

	protected void setTextEditor(ITextEditor textEditor) {
		fTextEditor = textEditor;
	}
	protected void errorDialog(IStatus status) {
		// Without a status only the title and message can be shown; otherwise ErrorDialog also
		// shows the status details. Both paths take their shell from the current text editor.
		if (status == null) {
			MessageDialog.openError(
				((IWorkbenchPart) getTextEditor()).getSite().getShell(),
				ActionMessages.getString(ERROR_TITLE),
				ActionMessages.getString(ERROR_MSG));
			return;
		}
		ErrorDialog.openError(
			((IWorkbenchPart) getTextEditor()).getSite().getShell(),
			ActionMessages.getString(ERROR_TITLE),
			ActionMessages.getString(ERROR_MSG),
			status);
	}
	
}
