/*
 * An LPEX command that, when a workbench window is active, logs its argument and hands the view
 * and argument to EditISeriesMemberCommand.openMember with the flag set to true.
 */
package com.ibm.etools.iseries.edit.commands;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexView;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Opens a iSeries member in read-only mode.
 */
public class BrowseISeriesMemberCommand
implements LpexCommand
{
    public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved."; //$NON-NLS-1$

    public boolean doCommand(LpexView view, String cmdArg)
    {
        IWorkbenchWindow window = QSYSSubSystemPlugin.getActiveWorkbenchWindow();
        if (window != null)
        {
            window.getActivePage();
            IBMiEditPlugin.logInfo("BrowseISeriesMemberCommand " + cmdArg); //$NON-NLS-1$            
            // The command's result is exactly what openMember reports.
            return EditISeriesMemberCommand.openMember(view, cmdArg, true);
        }
        // With no active window nothing is opened and the command reports failure.
        return false;
    }
}
