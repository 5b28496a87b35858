package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.StatusInfo;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLModelPresentation;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.debug.xsl.internal.sourcelocation.XSLSourceLookupParticipant;
import com.ibm.debug.xsl.internal.ui.views.ContextViewBaseElement;
import com.ibm.debug.xsl.internal.ui.views.ContextViewLine;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Context view action to display file.
 */
public class ContextViewGotoFileAction extends Action implements IUpdate
{
	private ColumnViewer fViewer; // Viewer on which this action is installed

	private XSLModelPresentation fModelPresentation = null; // model presentation to get the source file

	/**
	 * Default constructor
	 * @param viewer		Viewer on which this action is run
	 */
	public ContextViewGotoFileAction(ColumnViewer viewer)
	{
		super(XSLMessages.context_view_goto_file_action_label);
		setToolTipText(XSLMessages.context_view_goto_file_action_tooltip);

		fViewer = viewer;
		fModelPresentation = new XSLModelPresentation();

		// enabled check
		update();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, HelpResourceIDs.GotoFileAction);
	}

	/**
	 * @see Action#run()
	 */
	@Override
	public void run()
	{
		// Without an active window and page there is nowhere to open an editor, so the action does
		// nothing.
		IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (dwindow == null)
			return;

		IWorkbenchPage page = dwindow.getActivePage();
		if (page == null)
			return;

		// get the current selection
		StructuredSelection selection = (StructuredSelection) fViewer.getSelection();
		if (selection == null) // check for null
			return;

		// get the element
		Object element = selection.getFirstElement();
		// Only context view lines carry a document and a line number. Any other selected element
		// is ignored, even though update() may have enabled the action for it.
		if (!(element instanceof ContextViewLine)) // check for a context view line
			return;
		ContextViewLine contextViewLine = (ContextViewLine) element;

		// get the stack frame from the input
		Object input = fViewer.getInput();
		// The viewer input must adapt to an XSL stack frame, because the source lookup participant
		// is reached only through the frame.
		XSLStackFrame stackFrame = getXSLStackFrame(input);
		if (stackFrame == null) // make sure it is not null
		{
			XSLUtils.logText("ERROR - goto file action - stack frame is null");
			return;
		}

		// get the participant
		XSLSourceLookupParticipant xslSourceParticipant = stackFrame.getSourceLookupParticipant();

		// get the document
		XDIDocument document = contextViewLine.getDocument();
		if (document == null)
		{
			return;
		}

		// obtain the source file that corresponds to the XDI document 
		Object file;
		try
		{
			// This uses the same lookup as the debugger's source display, so a generated document
			// opens the thread's generated file.
			file = xslSourceParticipant.getSourceElement(stackFrame.getXSLThread(), document);
		}
		catch (CoreException e)
		{
			// A lookup failure is handled like a missing file: nothing opens and no error is
			// shown.
			file = null;
		}

		// check that we have a source file
		if (file == null)
		{
			// we need the file
			return;
		}

		// get the editor input
		IEditorInput editorInput = fModelPresentation.getEditorInput(file);

		// open the editor
		IEditorPart part = null;
		if (input != null)
		{
			String editorId = fModelPresentation.getEditorId(editorInput, file);
			try
			{
				part = page.openEditor(editorInput, editorId);
			}
			catch (PartInitException e)
			{
				// error opening the editor
				String msg = XSLMessages.context_view_goto_file_action_open_editor_exception;
				StatusInfo status = new StatusInfo();
				status.setException(msg, e);

				// The editor could not be opened, so the user sees the error and no positioning is
				// attempted.
				ErrorDialog.openError(fViewer.getControl().getShell(), XSLMessages.xsl_error_dialog_title, null, status);
				return;
			}
		}

		// if the editor is not null, we can position the cursor in the file.
		if (part != null)
		{
			// get the part to set focus
			part.setFocus();

			// position to the line
			int lineNumber = contextViewLine.getLineNumber();
			// A line number of -1 means the line has no position, so the editor is opened without
			// moving the cursor.
			if (lineNumber != -1)
			{
				try
				{
					// create the marker 
					IMarker locationMarker = ResourcesPlugin.getWorkspace().getRoot().createMarker("com.ibm.debug.xsl.XSLLocationMarker"); //$NON-NLS-1$
					locationMarker.setAttribute(IMarker.LINE_NUMBER, lineNumber);

					// locate the marker in the editor
					part.setFocus(); // second setFocus required to focus on editor view and not other views
					IDE.gotoMarker(part, locationMarker);
					locationMarker.delete();
				}
				catch (CoreException e)
				{
					// error locating the marker
					String msg = XSLMessages.context_view_goto_file_action_goto_marker_exception;
					StatusInfo status = new StatusInfo();
					status.setException(msg, e);

					ErrorDialog.openError(fViewer.getControl().getShell(), XSLMessages.xsl_error_dialog_title, null, status);
					return;
				}
			}
		}
	}

	/**
	 * Return the stackframe from the context view input
	 */
	private XSLStackFrame getXSLStackFrame(Object input)
	{
		if (input instanceof IAdaptable)
		{
			return ((IAdaptable) input).getAdapter(XSLStackFrame.class);
		}
		return null;
	}

	/**
	 * @see IUpdate#update()
	 */
	public void update()
	{
		// The action is enabled only for a single selected element. A base element without an
		// enclosing node or document disables it, while other element types leave it enabled.
		boolean wasEnabled = isEnabled();

		// get current selection
		StructuredSelection selection = (StructuredSelection) fViewer.getSelection();

		boolean isEnabled = (selection != null && selection.size() == 1);
		if (isEnabled)
		{
			Object firstElement = selection.getFirstElement();
			if (firstElement instanceof ContextViewBaseElement)
			{
				XDINode enclosingNode = ((ContextViewBaseElement) firstElement).getEnclosingNode();
				if (enclosingNode == null || enclosingNode.getDocument() == null)
				{
					isEnabled = false;
				}
			}
		}
		setEnabled(isEnabled);

		if (wasEnabled != isEnabled)
		{
			// The state is read before setEnabled so that listeners are told only about a real
			// change.
			firePropertyChange(ENABLED, wasEnabled ? Boolean.TRUE : Boolean.FALSE, isEnabled ? Boolean.TRUE : Boolean.FALSE);
		}
	}
}
