/*
 * Lets the user change the length of one variant-typed debug variable. selectionChanged stores the
 * selection and enables the action only when it holds exactly one such variable. run opens a
 * length dialog filled with the variable's current size and applies the entered length only when
 * it differs.
 */
package com.ibm.debug.spd.plsql.internal.actions;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;
import com.ibm.debug.spd.plsql.internal.core.SPDVariable;
import com.ibm.debug.spd.plsql.internal.dialogs.SetVariableLengthDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Set lengths of variables based on TYPE
 */
public class SetVariableLengthAction extends ActionDelegate
{
    private IStructuredSelection fSelectedVariables;

    /* (non-Javadoc)
     * @see org.eclipse.ui.actions.ActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    @Override
    public void run(IAction action)
    {
        // run repeats the single-variable check because it reads the stored selection directly.
        if (fSelectedVariables.size() == 1)
        {
            Object element = fSelectedVariables.getFirstElement();
            if (element instanceof SPDVariable)
            {
                SPDVariable var = (SPDVariable)element;
                int oldLen = var.getSize();
                String len = Integer.toString(oldLen);
                SetVariableLengthDialog dialog = new SetVariableLengthDialog(SPDUtils.getShell(), len);
                if (dialog.open() == Window.OK)
                {
                    String length = dialog.getLength();
                    try
                    {
                        // The text is parsed only to compare it with the old size, and the
                        // original string is passed on. With size 8, an entry of "010" calls
                        // setLength with "010", while "8" changes nothing.
                        int newLen = Integer.parseInt(length);
                        if (newLen != oldLen)
                            var.setLength(length);
                    }
                    catch (NumberFormatException e)
                    {
                        // Non-numeric input is logged, and the length is left unchanged.
                        SPDUtils.logError(e);
                    }
                }
            }
        }
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        if (selection instanceof IStructuredSelection)
        {
            fSelectedVariables = (IStructuredSelection) selection;
            boolean enable = false;
            if (fSelectedVariables.size() == 1) 
            {
                Object element = fSelectedVariables.getFirstElement();
                if (element instanceof SPDVariable 
                    && ((SPDVariable) element).isVariantType())
                {
                    enable = true;
                }
            }
            action.setEnabled(enable);
        }
        else
            action.setEnabled(false);
    }
}
