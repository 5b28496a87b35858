/*
 * Context-menu delegate that opens the source document of a selected node value in an editor and
 * moves to that node's line. selectionChanged stores the node, and enables the action, only when
 * the node has a URI name and a line number. run then looks up the source element through the
 * node's source lookup participant and opens an editor chosen by the model presentation. It
 * reaches the line through a temporary marker. Each failed step before the editor opens ends run
 * with no message, while editor or marker failures show an error dialog.
 */
package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xsl.internal.core.StatusInfo;
import com.ibm.debug.xsl.internal.core.XSLDummyNodeVariable;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLModelPresentation;
import com.ibm.debug.xsl.internal.core.XSLNodeValue;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.debug.xsl.internal.sourcelocation.XSLSourceLookupParticipant;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class NodeValueGotoFileAction implements IObjectActionDelegate
{
	private XSLNodeValue fNode = null;

	private XSLModelPresentation fModelPresentation = null;

	public void run(IAction action)
	{
		if (fNode == null)
		{
			return;
		}

		// Without an active window or page there is nowhere to open the editor, so the run ends
		// quietly.
		IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		if (dwindow == null)
		{
			return;
		}

		IWorkbenchPage page = dwindow.getActivePage();

		if (page == null)
		{
			return;
		}
		
		XSLSourceLookupParticipant xslSourceParticipant = fNode.getSourceLookupParticipant();

		XDIDocument document = fNode.getDocument();
		if (document == null)
		{
			return;
		}

		Object srcElement;
		try {
			// A lookup exception is treated the same as finding no source: both end the run
			// without a message.
			srcElement = xslSourceParticipant.getSourceElement(null, document);
		} catch (CoreException e1) {
			srcElement = null;
		}
		
		if (srcElement == null)
		{
			return;
		}

		// The presentation is created on the first run and then reused by later runs of this
		// delegate.
		if (fModelPresentation == null)
		{
			fModelPresentation = new XSLModelPresentation();
		}

		IEditorInput editorInput = fModelPresentation.getEditorInput(srcElement);
		IEditorPart part = null;

		String editorId = fModelPresentation.getEditorId(editorInput, srcElement);

		try
		{
			part = page.openEditor(editorInput, editorId);
		}
		catch (PartInitException e1)
		{
			String msg = XSLMessages.node_value_goto_file_action_open_editor_exception;
			StatusInfo status = new StatusInfo();
			status.setException(msg, e1);
			ErrorDialog.openError(XSLUtils.getActiveWorkbenchShell(), XSLMessages.xsl_error_dialog_title, null, status);
			return;
		}

		if (part != null)
		{
			part.setFocus();

			int lineNumber = fNode.getLineNumber();

			// A line number of -1 means no line is known, so the editor stays at its current
			// position.
			if (lineNumber != -1)
			{
				try
				{
					// gotoMarker takes the position from the marker's LINE_NUMBER attribute; the
					// marker is created on the workspace root, a new one on each run, and deleted afterwards.
					IMarker locationMarker = ResourcesPlugin.getWorkspace().getRoot().createMarker("com.ibm.debug.xsl.XSLLocationMarker");

					try
					{
						locationMarker.setAttribute(IMarker.LINE_NUMBER, lineNumber);

						part.setFocus();

						IDE.gotoMarker(part, locationMarker);
					}
					finally
					{
						locationMarker.delete();
					}
				}
				catch (CoreException e)
				{
					String msg = XSLMessages.node_value_goto_file_action_goto_marker_exception;
					StatusInfo status = new StatusInfo();

					status.setException(msg, e);
					ErrorDialog.openError(XSLUtils.getActiveWorkbenchShell(), XSLMessages.xsl_error_dialog_title, null, status);

					return;
				}
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		// Cleared first so that every rejected selection leaves run with nothing to do.
		fNode = null;

		if (!(selection instanceof IStructuredSelection))
		{
			action.setEnabled(false);
			return;
		}
		
		Object element = ((IStructuredSelection) selection).getFirstElement();
		
		// Only the first element of a structured selection is examined; any further elements are
		// ignored.
		if (element == null || !(element instanceof XSLDummyNodeVariable))
		{
			action.setEnabled(false);
			return;
		}
		
		XSLNodeValue nodeValue = ((XSLDummyNodeVariable) element).getNodeValue();
		
		if (nodeValue == null)
		{
			action.setEnabled(false);
			return;
		}
		
		// Both a URI name and a line other than -1 are required to enable the action.
		if (nodeValue.getURIName() != null  && nodeValue.getLineNumber() != -1)
		{
			fNode = nodeValue;
			action.setEnabled(true);
		}
		else
		{
			action.setEnabled(false);
		}
		
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		// do nothing
	}

}
