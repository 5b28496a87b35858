/*
 * Drives an action on debug variables. selectionChanged stores the current structured selection
 * and enables the action only when every element is a variable that supports a breakpoint and has
 * none yet. run later walks that stored selection: for each variable it reaches its stack frame,
 * asks the frame's source locator for the source element, and takes the file and its name when
 * that element is a workspace file. run depends on selectionChanged having stored a selection
 * first.
 */
package com.ibm.debug.spd.plsql.internal.actions;

import com.ibm.debug.spd.plsql.internal.core.SPDSQLStackFrame;
import com.ibm.debug.spd.plsql.internal.core.SPDVariable;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Adds a breakpoint on a variable
 */
public class AddVariableBreakpointAction extends ActionDelegate
{
    /**
     * Last structured selection seen by selectionChanged; run iterates it and casts each element
     * to a variable, which the enablement check makes hold.
     */
    private IStructuredSelection fSelectedVariables;

    /* (non-Javadoc)
     * @see org.eclipse.ui.actions.ActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    @Override
    public void run(IAction action)
    {
        Iterator<SPDVariable> i = fSelectedVariables.iterator();
        while (i.hasNext())
        {
            SPDVariable var = i.next();
            SPDSQLStackFrame stack = (SPDSQLStackFrame)var.getParent();
            ISourceLocator locator = stack.getSourceLocator();
            IResource resource = null;
            String filename = null;
            
            Object element = locator.getSourceElement(stack);
            if (element instanceof IFile) 
            {
                resource = (IResource)element;
                filename = resource.getName();
            } 
            // A frame whose source element is not a file ends run at once, so later variables in
            // the selection are not visited.
            if (resource == null)
                return;
            
            if (filename == null)
                filename = ""; //$NON-NLS-1$
        }
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection)
    {
        if (selection instanceof IStructuredSelection)
        {
            fSelectedVariables = (IStructuredSelection)selection;
            boolean enable = true;
            Iterator<Object> i = fSelectedVariables.iterator();
            // The loop stops at the first element that fails a check; an empty selection never
            // enters it and leaves enable true.
            while (i.hasNext() && enable)
            {
                Object element = i.next();
                if (element instanceof SPDVariable)
                {
                    SPDVariable var = (SPDVariable)element;
                    if (var.supportsBreakpoint())
                    {
                        if (var.hasBreakpoint())
                            enable = false;
                    }
                    else
                        enable = false;
                }
                else
                    enable = false;
            }
            action.setEnabled(enable);
        }
        else
            action.setEnabled(false);
    }
}
