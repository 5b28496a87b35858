package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.dialogs.PropertyDialogAction;

/**
 * Implements the action for the Breakpoint Properties...
 * popup menu context item. 
 */
public class LineBreakpointPropertiesAction implements IObjectActionDelegate
{
	// Breakpoint
	private XSLLineBreakpoint fBreakpoint;
	
	// Active part
	private IWorkbenchPart fPart;
	
	public LineBreakpointPropertiesAction()
	{
		super();
	}
	
	/**
	 * Remembers the active part.
	 * 
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		fPart = targetPart;
	}
	
	/**
	 * Displays the Properties dialog for the selected breakpoint.
	 * 
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action)
	{
		// The property dialog needs a site; if no part has been remembered, nothing happens.
		if(fPart != null && fPart.getSite() != null)
		{
			// The provider supplies the remembered breakpoint, so the dialog shows its properties
			// rather than the part's own selection.
			ISelectionProvider selProvider = new BreakpointSelectionProvider();
			PropertyDialogAction propertyAction = new PropertyDialogAction(fPart.getSite(), selProvider);
			propertyAction.run();
		}
	}
	
	/**
	 * If there's only one breakpoint selected, remember it and update
	 * the state of the action.
	 * 
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
		// Check if a structured selection exists
		if(selection instanceof IStructuredSelection)
		{
			// Reached only for structured selections; any other selection leaves the remembered
			// breakpoint as it was.
			IStructuredSelection ss = (IStructuredSelection)selection;
			
			// Check for an empty or multiple selection
			if(ss.isEmpty() || ss.size() > 1)
			{
				setBreakpoint(null);
				return;
			}
			
			// Check if selection is a breakpoint
			Object element = ss.getFirstElement();
			if (!(element instanceof IAdaptable))
			{
				setBreakpoint(null);
				return;
			}
			
			// Elements that don't adapt to an XSL line breakpoint yield null, which also clears
			// the remembered one.
			XSLLineBreakpoint breakpoint = ((IAdaptable)element).getAdapter(XSLLineBreakpoint.class);
			setBreakpoint(breakpoint);
		}
	}
	
	private XSLLineBreakpoint getBreakpoint()
	{
		return fBreakpoint;
	}
	
	private void setBreakpoint(XSLLineBreakpoint breakpoint)
	{
		fBreakpoint = breakpoint;
	}
	
	/**
	 * A fixed, read-only provider: listeners and setSelection are ignored, and getSelection reads
	 * the breakpoint at the time of the call.
	 */
	private class BreakpointSelectionProvider implements ISelectionProvider
	{
		public void addSelectionChangedListener(ISelectionChangedListener listener)
		{
		}
		
		public ISelection getSelection()
		{
			return new StructuredSelection(getBreakpoint());
		}
		
		public void removeSelectionChangedListener(ISelectionChangedListener listener)
		{
		}
		
		public void setSelection(ISelection selection)
		{
		}
	}
}
