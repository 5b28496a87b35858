/*
 * Toggles detail decorations on a selection of debug variables. selectionChanged stores the
 * selection and enables the action only when every element is a variable. run flips each
 * variable's flag and asks the variable's thread to fire a debug event so that views redraw it.
 * The toggle state lives in each variable, so the variables in a selection flip independently of
 * one another.
 */
package com.ibm.debug.spd.plsql.internal.actions;

import com.ibm.debug.spd.plsql.internal.core.SPDThread;
import com.ibm.debug.spd.plsql.internal.core.SPDVariable;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Set detail decorations (i.e. hex and header) on a variable
 */
public class SetDetailDecorationsAction extends ActionDelegate
{
    private IStructuredSelection fSelectedVariables = null;

    /* (non-Javadoc)
     * @see org.eclipse.ui.actions.ActionDelegate#run(org.eclipse.jface.action.IAction)
     * 
     * State of current toggle option is persisted in variable, see SPDVariable
     */
    @Override
    public void run(IAction action)
    {
        // run can come before any selection has been stored, so a null selection is ignored.
        if (fSelectedVariables == null)
            return;
        
        Iterator<SPDVariable> i = fSelectedVariables.iterator();
        while (i.hasNext())
        {
            SPDVariable var = i.next();
            var.setShowDetailDecorations(!var.getShowDetailDecorations());
            
            // need to tickle the variable to repaint
            SPDThread t = (SPDThread)var.getStackFrame().getThread();
            t.fireDebugEvent(2, 8);
        }
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        if (selection instanceof IStructuredSelection)
        {
            fSelectedVariables = (IStructuredSelection) selection;
            boolean enabled = true;
            Iterator<Object> i = ((IStructuredSelection) selection).iterator();
            // An empty structured selection never enters the loop and leaves enabled true.
            while (i.hasNext() && enabled)
            {
                Object element = i.next();
                if (!(element instanceof SPDVariable))
                {
                    enabled = false;
                }
            }
            action.setEnabled(enabled);
        }
        else
            action.setEnabled(false);
    }
}
