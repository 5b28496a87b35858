/*
 * Context-menu action that turns tracing on for each selected Java breakpoint. selectionChanged
 * stores the selection and enables the item only if some selected breakpoint lacks a trace action,
 * which is the reverse of the disable action's rule. run then applies default trace settings, sets
 * the trace flag and attaches a trace action to each Java breakpoint in the stored selection.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import com.ibm.debug.breakpoints.java.earlystart.util.BreakpointActionsUtils;
import com.ibm.debug.breakpoints.java.earlystart.util.JavaBreakpointUtils;

import java.util.Iterator;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Enable tracepoints from the selection context menu under Java Editor / Breakpoints View and outline view
 */
public class EnableTracepointsAction implements IObjectActionDelegate {

	/**
	 * Set by selectionChanged and read by run; it is null before the first selection event.
	 */
	private ISelection fSelection;

	@Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
	
	@Override
    public void run(IAction action) {
		if (fSelection instanceof IStructuredSelection) {
			IStructuredSelection strucSel = (IStructuredSelection)fSelection;
			Object selection;
			Iterator<?> iter = strucSel.iterator();
			while (iter.hasNext()) {
				selection = iter.next();
				if (selection instanceof IJavaBreakpoint) {
					doEnableTraceAction(selection);
				} 
			}
		} else return;
	}
	
	public void doEnableTraceAction(Object selection) {
		
		IBreakpoint breakpoint = (IBreakpoint)selection;
		
		// Defaults are applied on every call, even when the breakpoint already has a trace action.
		JavaBreakpointUtils.setDefaultTraceSettings(breakpoint);
		JavaBreakpointUtils.setTraceEnabled(breakpoint, true);
		
		// The existence check keeps repeated enabling from appending a second trace action.
		if (!BreakpointActionsUtils.actionTraceExists(breakpoint)) {
			BreakpointActionsUtils.appendTraceAction(breakpoint);
		}
		
	}

	@Override
    public void selectionChanged(IAction action, ISelection selection) {
		fSelection = selection;
		
		if (fSelection instanceof IStructuredSelection) {
			IStructuredSelection strucSel = (IStructuredSelection)fSelection;
			Object obj;
			Iterator<?> iter = strucSel.iterator();
			while(iter.hasNext()){
				obj = iter.next();
				if (obj instanceof IBreakpoint){
					if(!BreakpointActionsUtils.actionTraceExists((IBreakpoint)obj)) { 
						action.setEnabled(true);
						return;
					}
				}
			}
			action.setEnabled(false);
		} else action.setEnabled(false);

	}

}
