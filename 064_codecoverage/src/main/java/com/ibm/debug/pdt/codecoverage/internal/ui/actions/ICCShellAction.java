package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import org.eclipse.swt.widgets.Shell;

/**
 * Lets a workbench part hand its shell to an action before the action is used.
 */
public interface ICCShellAction
{    
    /**
     * Set the shell from the workbench part the action needs to be
     * registered to
     * 
     * @param shell the UI shell
     */
    public void setShell(Shell shell);    
}
