/*
 * Opens the standard properties dialog for a single SPD line breakpoint picked through a
 * selection. selectionChanged adapts the selected element and stores the breakpoint, and
 * setActivePart records the part whose site hosts the dialog. run then wraps the stored breakpoint
 * in a one-off selection provider and hands it to PropertyDialogAction. setActivePart must have
 * been called before run, since run reads the part's site.
 */
package com.ibm.debug.spd.common.internal.actions;

import com.ibm.debug.spd.common.SPDLineBreakpoint;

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

public class LineBreakpointPropertiesAction implements IObjectActionDelegate
{
	/**
	 * The breakpoint this action applies to
	 */
	private SPDLineBreakpoint fBreakpoint;
	/**
	 * The action part
	 */
	private IWorkbenchPart fPart;
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
	 */
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		fPart = targetPart;
	}

	public void run(IAction action)
	{
		BreakpointSelectionProvider selProvider = new BreakpointSelectionProvider();
		PropertyDialogAction propertyAction = new PropertyDialogAction(fPart.getSite(), selProvider);
		propertyAction.run();
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		if (selection instanceof IStructuredSelection)
		{
			IStructuredSelection ss = (IStructuredSelection) selection;
			// Empty or multi-element selections clear the breakpoint so an earlier one does not
			// carry over; a selection that is not structured leaves the stored breakpoint
			// unchanged.
			if (ss.isEmpty() || ss.size() > 1)
			{
				setBreakpoint(null);
				return;
			}
			
			Object element = ss.getFirstElement();
			if (! (element instanceof IAdaptable))
			{
				setBreakpoint(null);
				return;
			}
			
			// The adapter result is null when the element cannot supply a line breakpoint, and
			// that null is stored as it is.
			SPDLineBreakpoint breakpoint = ((IAdaptable) element).getAdapter(SPDLineBreakpoint.class);
			setBreakpoint(breakpoint);
		}
	}
	
	/**
	 * Returns the breakpoint this action applies to
	 */
	protected SPDLineBreakpoint getBreakpoint()
	{
		return fBreakpoint;
	}

	/**
	 * Sets the breakpoint this action applies to
	 * 
	 * @param breakpoint the breakpoint this action applies to
	 */
	protected void setBreakpoint(SPDLineBreakpoint breakpoint)
	{
		fBreakpoint = breakpoint;
	}

	class BreakpointSelectionProvider implements ISelectionProvider
	{
        /**
         * Builds a new selection from the breakpoint stored at call time; the listener methods and
         * setSelection have no effect.
         */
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

        public void addSelectionChangedListener(ISelectionChangedListener listener)
        {
        }
	}
}
