/*
 * Lets users switch detail decorations on or off for debugger variables selected in a view.
 * selectionChanged enables the action only when every selected element is an SPDVariable and
 * stores the selection. run flips each stored variable's setting and fires a debug event on that
 * variable's thread.
 */
package com.ibm.debug.spd.oracle.internal.actions;

import com.ibm.debug.spd.oracle.internal.core.SPDThread;
import com.ibm.debug.spd.oracle.internal.core.SPDVariable;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

public class SetDetailDecorationsAction extends ActionDelegate
{
    private IStructuredSelection fSelectedVariables = null;
    
    public SetDetailDecorationsAction()
    {
        super();
    }
    
    /**
     * @see IActionDelegate#run(IAction)
     */
    public void run(IAction action) 
    {
        // Stays null until a structured selection arrives, and run returns at once in that case.
        if (fSelectedVariables == null)
        {
            return;
        }
        
        Iterator i = fSelectedVariables.iterator();
        while (i.hasNext())
        {
            // The cast depends on selectionChanged having enabled the action only for selections
            // made up entirely of SPDVariable.
            SPDVariable var = (SPDVariable)i.next();
            // Each variable flips on its own, so a mixed selection swaps every state rather than
            // setting them all alike.
            var.setShowDetailDecorations(!var.getShowDetailDecorations());
            SPDThread t = (SPDThread)var.getStackFrame().getThread();
            t.fireDebugEvent(2, 8);
        }
    }
    
    public void selectionChanged(IAction action, ISelection selection)
    {
        if (selection instanceof IStructuredSelection)
        {
            fSelectedVariables = (IStructuredSelection)selection;
            boolean enabled = true;
            Iterator i = ((IStructuredSelection)selection).iterator();
            // The loop stops at the first non-variable; an empty selection leaves the action
            // enabled.
            while (i.hasNext() && enabled)
            {
                Object o = i.next();
                if (!(o instanceof SPDVariable))
                {
                    enabled = false;
                }
            }
            action.setEnabled(enabled);
        }
        else
        {
            action.setEnabled(false);
        }
    }
}
