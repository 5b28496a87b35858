/*
 * Toggles an XSL line breakpoint on the line where the selection starts, in a text editor over a
 * workspace file. If getBreakpoint finds a marker on that line, its breakpoint is removed.
 * Otherwise a marker with line and URI attributes is created inside a workspace operation and a
 * breakpoint bound to it is registered. The line, file and resource are held in fields that the
 * workspace runnable reads.
 */
package com.ibm.debug.xsl.internal.hacks;

import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;
import com.ibm.debug.xsl.internal.core.XSLUtils;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class AddEditorBreakpointAction implements IEditorActionDelegate
{
	/**
	 * Set by setActiveEditor and reused on later runs; the other fields are overwritten on each
	 * run that reaches a file.
	 */
	private IEditorPart fEditor;		// editor
	IResource fResource = null;
	IBreakpointManager fBreakpointManager = DebugPlugin.getDefault().getBreakpointManager(); 
	String fAddress = null;
	int fLine = 0;
	IFile fFile = null;
	
	/**
	 * Create an AddEditorBreakpointAction object
	 */	
	public AddEditorBreakpointAction()
	{
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action)
	{
		if (fEditor == null)
			fEditor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
		
		if (fEditor == null)
			return;
		
		// obtain editor input
		IEditorInput input = fEditor.getEditorInput();
		
		fLine = 0;
		// Only text editors are handled; with any other editor, run does nothing.
		if (fEditor instanceof ITextEditor)
		{			
			ITextEditor textEditor = (ITextEditor)fEditor;
			ISelectionProvider selProvider = textEditor.getSelectionProvider();
			ISelection sel = selProvider.getSelection();
			ITextSelection selection = (ITextSelection)sel;
			
			fLine = selection.getStartLine() + 1;

			// Only file-backed inputs are handled; any other input ends the run without change.
			if (input instanceof IFileEditorInput)
			{
				IFileEditorInput fei = (IFileEditorInput)input;
				fFile = fei.getFile();
				
				if (fFile != null)
				{				
					fResource = fFile;
			
					// toggle: remove an existing breakpoint on this line
					IBreakpoint curBreakpoint = getBreakpoint(fResource, fLine, null);
					// A breakpoint found on this line is removed and the method returns, so a
					// second run on the same line undoes the first.
					if (curBreakpoint != null)
					{
						try
						{
							// Passing true also deletes the underlying marker. Failures are
							// logged.
							fBreakpointManager.removeBreakpoint(curBreakpoint, true);
						}
						catch (CoreException e)
						{
							DebugPlugin.log(e);
						}
						return;
					}
				
					// getBreakpoint searches for this same marker type, so the two strings must
					// stay identical.
					final String typeId = "com.ibm.debug.xsl.XSLLineBreakpointMarker";  //$NON-NLS-1$
					
					// Running marker creation, attribute setting and registration as one workspace
					// operation batches the resource change notifications.
					IWorkspaceRunnable body = new IWorkspaceRunnable()
					{
						public void run(IProgressMonitor monitor) throws CoreException
						{
							try
							{
								// obtain URI name for file
								String urlName = XSLUtils.getURIName(fFile.getLocation().toString());
								
								// create breakpoint
								XSLLineBreakpoint breakpoint = new XSLLineBreakpoint();

								// create marker
								IMarker breakpointmarker = fResource.createMarker(typeId);
								// The marker records the plug-in id, the enabled state, the
								// one-based line, a character range of -1 to -1, and the URI name
								// computed from the file's local location.
								breakpointmarker.setAttributes(new String[] {IBreakpoint.ID, IBreakpoint.ENABLED, IMarker.LINE_NUMBER, IMarker.CHAR_START, IMarker.CHAR_END, "com.ibm.debug.xsl.uriName"},
										                       new Object[] {new String ("com.ibm.debug.xsl"), new Boolean(true), new Integer(fLine), new Integer(-1), new Integer(-1), urlName});
								
								breakpoint.setMarker(breakpointmarker);
								
								try
								{
									fBreakpointManager.addBreakpoint(breakpoint);
								}
								catch (DebugException e)
								{
									DebugPlugin.log(e);
								}
							} 
							catch (CoreException e)
							{
								DebugPlugin.log(e);
							}
						}
					};
					try
					{
						// A null monitor means no progress is reported. Errors inside the runnable
						// are logged there, so only workspace-level failures reach this catch.
						ResourcesPlugin.getWorkspace().run(body, null);
					}
					catch (CoreException e)
					{
						DebugPlugin.log(e);
					}
				}
			}
			
			return;
		}
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
		
	}

	/**
	 * @see IEditorActionDelegate#setActiveEditor(IAction, IEditorPart)
	 */
	public void setActiveEditor(IAction action, IEditorPart editor)
	{
		fEditor = editor;
	}

	/**
	 * Scans every XSL breakpoint marker on the resource and its descendants, and returns a new
	 * XSLLineBreakpoint wrapping the first marker whose line equals line. It returns null for a
	 * null resource, for no match, or when a CoreException occurs during the search.
	 */
	private IBreakpoint getBreakpoint(IResource resource, int line, String sourceFile)
	{
		if (resource == null)
			return null;
		
		try
		{
			IMarker[] markers = resource.findMarkers("com.ibm.debug.xsl.XSLLineBreakpointMarker", false, IResource.DEPTH_INFINITE);  //$NON-NLS-1$
			if (markers.length == 0)
				return null;
			
			for (int i = 0; i < markers.length; i++)
			{
				if (markers[i] != null)
				{
					// MarkerUtilities.getLineNumber gives -1 for a marker without a line
					// attribute, so such markers never match a line of 1 or more.
					if (MarkerUtilities.getLineNumber(markers[i]) == line)
					{
						XSLLineBreakpoint bp = new XSLLineBreakpoint();
						bp.setMarker(markers[i]);
						return bp;
					}
				}
			}
		}
		catch (CoreException e)
		{
		}
		return null;
	}
}
