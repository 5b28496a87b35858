package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import org.eclipse.jface.viewers.ISelection;

/**
 * Implemented by actions that work on the current workbench selection. setSelection is expected to
 * be called before run() so the selection is available to it.
 */
public interface ICCSelectionAction
{
    /**
     * Set the provided selection on the action so it can be
     * used in the run() operation.
     * 
     * @param selection - The selection from the workbench part.
     */
    public void setSelection(ISelection selection);
}
