/*
 * Menu action delegate that turns off the stack pattern condition on selected breakpoints. The
 * workbench calls selectionChanged first, which stores the selection in fSelection and enables the
 * action only when at least one selected breakpoint has stack pattern enabled. run later walks
 * that stored selection and hands each breakpoint to the static doDisableStackPatternAction, which
 * the ruler toggle action also calls directly. Both paths reach the breakpoint's language adapter
 * through StackPatternUtils, and the adapter does the actual reading and writing of the flag.
 */
package com.ibm.debug.breakpoints.stackpattern.ui.actions;

import com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;

import java.util.Iterator;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Disables stack pattern support for a given breakpoint.
 *
 */
public class DisableStackPatternAction implements IObjectActionDelegate {

    /**
     * Set by selectionChanged and read by run, so run acts on whatever was selected at the last
     * notification.
     */
    private ISelection fSelection;

    public void run(IAction action) {
        if (fSelection instanceof IStructuredSelection) {
            IStructuredSelection strucSel = (IStructuredSelection) fSelection;
            for ( Iterator<?> iter = strucSel.iterator(); iter.hasNext(); ) {
                Object selection = iter.next();
                // Entries that are not breakpoints in a mixed selection are skipped, not cast.
                if ( selection instanceof IBreakpoint ) {
                    doDisableStackPatternAction(selection);
                }
            }
        }
    }

    /**
     * Takes Object so callers holding an untyped selection entry can pass it directly; anything
     * other than an IBreakpoint makes the cast throw ClassCastException.
     */
    public  static void doDisableStackPatternAction(Object selection) {
        IBreakpoint breakpoint = (IBreakpoint) selection;

        // Disable this expression and persist it into the model.
        IStackPatternLanguageAdapter languageAdapter = StackPatternUtils.getLanguageAdapter(breakpoint);
        languageAdapter.setStackPatternEnabled(breakpoint, false);

        // Persist the modifications into the model
        if (languageAdapter.isStackPatternEnabled(breakpoint)) {
            languageAdapter.setStackPatternEnabled(breakpoint, false);
        }
    }

    /**
     * Method declared on IActionDelegate
     */
    public void selectionChanged(IAction action, ISelection selection) {
        fSelection = selection;
        if (fSelection instanceof IStructuredSelection) {
            IStructuredSelection strucSel = (IStructuredSelection) fSelection;
            for ( Iterator<?> iter = strucSel.iterator(); iter.hasNext(); ) {
                Object obj = iter.next();
                if ( obj instanceof IBreakpoint ) {
                    IBreakpoint breakpoint = (IBreakpoint) obj;
                    IStackPatternLanguageAdapter languageAdapter = StackPatternUtils.getLanguageAdapter(breakpoint);
                    // If any one of the breakpoints has stack pattern enabled, then enable this action
                    if (languageAdapter.isStackPatternEnabled(breakpoint)) {
                        action.setEnabled(true);
                        return;
                    }
                }
            }
        }
        // Reached for a selection that is not structured, one that is empty, or one whose
        // breakpoints all have stack pattern already off; two breakpoints that are both disabled,
        // for example, leave the action greyed out.
        action.setEnabled(false);
    }

    /**
     * Method declared on IObjectActionDelegate
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

}
