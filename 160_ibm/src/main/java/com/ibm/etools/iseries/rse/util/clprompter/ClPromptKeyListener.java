package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Handles F4 on a command entry field by opening a nested prompt for the typed command and writing
 * the result back.
 */
class ClPromptKeyListener extends KeyAdapter
{
    public final static String Copyright =
        "(C) Copyright IBM Corp. 2003  All Rights Reserved.";

    private ClPanel m_panel;
    private ClCommonLayout m_layout;

    ClPromptKeyListener(ClPanel panel, ClCommonLayout cl)
    {
        m_panel = panel;
        this.m_layout = cl;
    }

    public void keyPressed(KeyEvent e)
    {
        switch (e.keyCode)
        {
            case SWT.F4:
                Control c = (Control)e.getSource();
                String command = "";

                if (c instanceof Text)
                {
                    //get command name
                    command = ((Text)c).getText();

                    // Empty input only shows a message; no dialog is opened.
                    if (command == null || command.equals("")) //$NON-NLS-1$
                    {
                        //display a message saying that they must enter something here.
                        //for CMD(...), there is no parm name; for everything else give the name
                        if (m_layout instanceof ClParm)
                            m_panel.displayMessage(CLPrompterResources.CLPROMPTER_ERROR_PROMPT_NO_COMMAND,
                                                   CLPrompterResources.CLPROMPTER_ERROR_PROMPT_NO_COMMAND_DETAILS,
                                                   "EVFCL10002", 4, //$NON-NLS-1$
                                                   null,
                                                   ((ClParm)m_layout).getKwd());
                        else
                            m_panel.displayMessage(CLPrompterResources.CLPROMPTER_ERROR_PROMPT_NO_COMMAND,
                                                   CLPrompterResources.CLPROMPTER_ERROR_PROMPT_NO_COMMAND_DETAILS,
                                                   "EVFCL10002", 4); //$NON-NLS-1$
                        return;
                    }

                    // prompt this command
                    int mode = ClPanel.m_mode;
                    // The nested dialog can change the static ClPanel.m_mode. It is restored on
                    // both the success and the exception path.
                    int oldMode = ClPanel.m_mode; //allows us to revert to the current mode after

                    // Mode 0 cannot prompt a given command, so mode 3 is used for the nested
                    // dialog only.
                    if (mode == 0) //mode 0 is switched to mode 3 for prompting
                        mode = 3; //will prompt specified command.

                    IBMiConnection connection = ClPanel.m_connection;
                    ClCommandLineDialog commandDialog = new ClCommandLineDialog(m_panel.getComposite().getShell(),
                                                                                ClPanel.m_connection,
                                                                                command,
                                                                                ClPanel.m_bAllowPrograms,
                                                                                ClPanel.m_bPromptInteractive,
                                                                                mode);

                    try
                    {
                        boolean result = commandDialog.prompt();
                        // The nested prompt may replace the shared connection, so the saved one is
                        // put back.
                        m_panel.setConnection(connection); //restore the connection incase it reset the connection during it's thing
                        ClPanel.m_mode = oldMode; //restore the previous mode

                        // add it to the combo
                        if (result)
                            // the user selected OK
                            ((Text)c).setText(commandDialog.getCommandLine());
                        // New command text can change the field's size; relayout the shell.
                        c.getShell().layout(true);
                    }
                    catch (Exception pe)
                    {
                        m_panel.displayException(pe);
                        m_panel.setConnection(connection); //restore the connection incase it reset the connection during it's thing
                        ClPanel.m_mode = oldMode; //restore the previous mode

                        // Syntax, parse and command exceptions are expected user errors and are
                        // only displayed. Anything else is also logged.
                        if (! (pe instanceof ClSyntaxException) && ! (pe instanceof ClParseException) &&
                            ! (pe instanceof ClCommandException))
                        {
                            IBMiRSEPlugin.logError("ClPromptKeyListener prompt error:", pe);
                        }
                    }

                    // Disposed after both success and failure so the dialog's resources are
                    // released.
                    if (commandDialog != null)
                        commandDialog.dispose();

                    break;
                }

            // Keys other than F4, and F4 on a control that is not a Text, are ignored.
            default:
                break;
        }
    }
}
