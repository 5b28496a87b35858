package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDINode;
import com.ibm.debug.xsl.internal.breakpoints.XSLBreakpoint;
import com.ibm.debug.xsl.internal.breakpoints.XSLBreakpointUtils;
import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;
import com.ibm.debug.xsl.internal.core.HelpResourceIDs;
import com.ibm.debug.xsl.internal.core.StatusInfo;
import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLModelPresentation;
import com.ibm.debug.xsl.internal.core.XSLStackFrame;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.debug.xsl.internal.sourcelocation.XSLSourceLookupParticipant;
import com.ibm.debug.xsl.internal.ui.views.ContextViewBaseElement;
import com.ibm.debug.xsl.internal.ui.views.ContextViewLine;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * Context view action to toggle a breakpoint at the
 * selected line.
 */
public class ContextViewToggleBreakpointAction extends Action implements IUpdate
{
	private ColumnViewer fViewer; // Viewer on which this action is installed

	private XSLModelPresentation fModelPresentation = null; // model presentation to get the source file

	/**
	 * Default constructor
	 * @param viewer		Viewer on which this action is run
	 */
	public ContextViewToggleBreakpointAction(ColumnViewer viewer)
	{
		super(XSLMessages.context_view_toggle_breakpoint_action_label);
		setToolTipText(XSLMessages.context_view_toggle_breakpoint_action_tooltip);

		fViewer = viewer;
		fModelPresentation = new XSLModelPresentation();

		// enabled check
		update();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, HelpResourceIDs.ToggleBreakpointAction);
	}

	/**
	 * @see Action#run()
	 */
	@Override
	public void run()
	{
		// toggle the breakpoint
		getBreakpoint(true);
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
		boolean wasEnabled = isEnabled();

		// get current selection
		StructuredSelection selection = (StructuredSelection) fViewer.getSelection();

		// Same rule as the goto-file action: enabled only for a single selected element, and
		// disabled when a base element has no enclosing node or document.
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
			firePropertyChange(ENABLED, wasEnabled ? Boolean.TRUE : Boolean.FALSE, isEnabled ? Boolean.TRUE : Boolean.FALSE);
		}
	}

	/**
	 * If it exists, return the breakpoint.
	 * If createBreakpoint is true, the breakpoint is created when it does
	 * not exist, or deleted when it does, and then returned.
	 */
	private XSLBreakpoint getBreakpoint( boolean createBreakpoint )
	{
		// Each guard below returns null: no window or page, no context view line, no stack frame,
		// no document, or no source file. A line of -1, or a source that does not open as a
		// workspace file, also gives null.
		XSLBreakpoint breakpoint = null;
		
		IWorkbenchWindow dwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (dwindow == null)
            return breakpoint;

		IWorkbenchPage page = dwindow.getActivePage();
		if (page == null)
			return breakpoint;

		// get the current selection
		StructuredSelection selection = (StructuredSelection) fViewer.getSelection();
		if (selection == null) // check for null
			return breakpoint;

		// get the element
		Object element = selection.getFirstElement();
		if (!(element instanceof ContextViewLine)) // check for a context view line
			return breakpoint;
		ContextViewLine contextViewLine = (ContextViewLine) element;

		// get the stack frame from the input
		Object input = fViewer.getInput();
		XSLStackFrame stackFrame = getXSLStackFrame(input);
		if (stackFrame == null) // make sure it is not null
		{
			XSLUtils.logText("ERROR - set breakpoint action - stack frame is null");
			return breakpoint;
		}

		// get the participant
		XSLSourceLookupParticipant xslSourceParticipant = stackFrame.getSourceLookupParticipant();

		// get the document
		XDIDocument document = contextViewLine.getDocument();
		if (document == null)
		{
			return breakpoint;
		}

		// obtain the source file that corresponds to the XDI document
		Object file;
		try
		{
			// Generated documents resolve to the thread's generated file through the participant,
			// so they get a breakpoint only if that file opens as a workspace file.
			file = xslSourceParticipant.getSourceElement(stackFrame.getXSLThread(), document);
		}
		catch (CoreException e)
		{
			file = null;
		}

		// check that we have a source file
		if (file == null)
		{
			// we need the file
			return breakpoint;
		}

		// get the editor input
		IEditorInput editorInput = fModelPresentation.getEditorInput(file);

		// the line of the breakpoint
		int lineNumber = contextViewLine.getLineNumber();
		if (lineNumber != -1)
		{
			// breakpoints need a workspace file
			if( editorInput instanceof IFileEditorInput )
			{
				IResource resource = ((IFileEditorInput)editorInput).getFile();
				if( resource == null )
				{
					return breakpoint;
				}
				
				// The location is null when the resource has no local file system location.
				IPath path = resource.getLocation();
				if( path != null )
				{
					String pathName = path.toString();
					// The last segment is the name an existing breakpoint is matched by. For
					// example, /ws/p/a.xsl gives a.xsl.
					String uriName = path.lastSegment();
					
					breakpoint = XSLBreakpointUtils.findExistingBreakpoint(resource, uriName, lineNumber );
					if( createBreakpoint )
					{
						if( breakpoint == null )
						{
							// breakpoint does not exist, we should create it
							breakpoint = new XSLLineBreakpoint( resource, null, pathName, uriName, lineNumber, -1, -1, true );
						}
						else
						{
							// the breakpoint exists, remove it
							try
							{
								// After a successful delete, the deleted breakpoint is still
								// returned to the caller.
								breakpoint.delete();
							}
							catch( CoreException e )
							{
								// error
								String msg = XSLMessages.context_view_remove_breakpoint_action_exception;
								StatusInfo status = new StatusInfo();
								status.setException(msg, e );

								ErrorDialog.openError(fViewer.getControl().getShell(), XSLMessages.xsl_error_dialog_title, null, status);
								// When the delete fails, the error is shown and null is returned
								// instead of the breakpoint.
								return null;
							}
						}
					}
				}
			}
		}
		return breakpoint;
	}

}
