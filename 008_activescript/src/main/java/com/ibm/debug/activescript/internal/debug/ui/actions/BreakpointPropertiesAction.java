/*
 * Context-menu action that opens a BreakpointPropertiesDialog for the selected breakpoint. The
 * workbench hands it the target part through setActivePart and the selection through
 * selectionChanged. run then takes the shell from that part's site. Only a selection of exactly
 * one IActiveScriptBreakpoint replaces the stored breakpoint.
 */
package com.ibm.debug.activescript.internal.debug.ui.actions;

import com.ibm.debug.activescript.core.IActiveScriptBreakpoint;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class BreakpointPropertiesAction implements IObjectActionDelegate {
	
	private IWorkbenchPart fPart;
	private IActiveScriptBreakpoint fBreakpoint;

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {

	
		// Needs setActivePart to have run first; the dialog gets whatever breakpoint was last
		// stored, which is null if none has been selected yet.
		Shell shell = getActivePart().getSite().getShell();
		BreakpointPropertiesDialog d = new BreakpointPropertiesDialog(shell, getBreakpoint());
		d.open();

	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection sel) {
		if (sel instanceof IStructuredSelection) { 
			IStructuredSelection ss= (IStructuredSelection) sel;
			// Empty or multi-element selections return early and keep the previously stored
			// breakpoint rather than clearing it; a single non-breakpoint element below does the
			// same.
			if (ss.isEmpty() || ss.size() > 1) {
				return;
			}
			Object o= ss.getFirstElement();
			if (o instanceof IActiveScriptBreakpoint) {
				IActiveScriptBreakpoint breakpoint= (IActiveScriptBreakpoint)o;
				setBreakpoint(breakpoint);
			}
		}
		
	}
	
	protected IWorkbenchPart getActivePart() {
		return fPart;
	}
	
	protected void setActivePart(IWorkbenchPart part) {
		fPart= part;
	}

	/**
	 * Returns the currently selected breakpoint 
	 * or <code>null</code> if none.
	 * 
	 * @return IActiveScriptBreakpoint
	 */
	protected IActiveScriptBreakpoint getBreakpoint() {
		return fBreakpoint;
	}

	/**
	 * Sets the currently selected breakpoint.
	 * 
	 * @param breakpoint 
	 */
	protected void setBreakpoint(IActiveScriptBreakpoint breakpoint) {
		fBreakpoint= breakpoint;
	}
	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		setActivePart(targetPart);
	}
}
