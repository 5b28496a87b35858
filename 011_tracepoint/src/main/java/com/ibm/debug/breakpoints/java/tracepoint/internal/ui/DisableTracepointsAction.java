/*
 * Context-menu action that turns tracing off for each selected Java breakpoint by clearing its
 * trace flag and removing its trace action. The workbench calls selectionChanged first, which
 * stores the selection in fSelection and enables the menu item only if some selected breakpoint
 * already has a trace action; run later walks that stored selection.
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
 * Disable tracepoints from the selection context menu.
 * Clears the trace enabled flag and removes the trace action from the breakpoint.
 */
public class DisableTracepointsAction implements IObjectActionDelegate {

	/**
	 * Latest selection from selectionChanged, read by run; it is null until the first selection
	 * event arrives.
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
					doDisableTraceAction(selection);
				} 
			}
		} else return;

	}
	
	/**
	 * Expects an IBreakpoint, otherwise the cast throws ClassCastException. The trace flag is
	 * cleared even when no trace action exists, and the existence check keeps removal from running
	 * on breakpoints that never had one.
	 */
	public void doDisableTraceAction(Object selection) {
		
		IBreakpoint breakpoint = (IBreakpoint)selection;
		
		JavaBreakpointUtils.setTraceEnabled(breakpoint, false);
		
		if (BreakpointActionsUtils.actionTraceExists(breakpoint)) {
			BreakpointActionsUtils.removeTraceAction(breakpoint);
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
					if(BreakpointActionsUtils.actionTraceExists((IBreakpoint)obj)) { 
						action.setEnabled(true);
						return;
					}
				}
			}
			action.setEnabled(false); 
		} else action.setEnabled(false);

	}
	
}
