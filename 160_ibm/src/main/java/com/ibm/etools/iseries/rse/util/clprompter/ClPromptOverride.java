/*
 * Asks the host for a command's prompt override string through QPTRTVPO, called via a PCML program
 * document, and keeps the result in m_command. callProgram may first add a product library to the
 * library list and removes it again on the paths that end the call. When the receiver is too small
 * it calls a second time with the reported size. On failure m_command becomes null and the host
 * messages are packed into a ClCommandException, with the last message as the main text.
 */
package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.data.PcmlException;
import com.ibm.as400.data.ProgramCallDocument;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.util.StringNL;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

// Retrieves the prompt override string for a command through the QPTRTVPO API.
class ClPromptOverride
{
    public final static String Copyright =
        "(C) Copyright IBM Corp. 2003  All Rights Reserved.";

    //error code ids
    private static final String ERR_VAR_NOT_ALLOWED = "CPD0103"; //$NON-NLS-1$
    /**
     * Error code ID constant, kept beside ERR_VAR_NOT_ALLOWED.
     */
    private static final String ERR_FOUND = "CPF0001"; //$NON-NLS-1$
    //end error code ids

    private String m_command;
    private ClPanel m_panel;
    private String m_prdLib;

    /**
     * Without a panel or product library: m_panel stays null, so the exception paths in
     * callProgram cannot report through it.
     */
    ClPromptOverride()
    {
        m_command = ""; //$NON-NLS-1$
    }

    ClPromptOverride(String command, ClPanel panel, String prdLib)
    {
        m_command = command;
        m_panel = panel;
        m_prdLib = prdLib;
    }

    void callProgram() throws ClCommandException
    {
        ProgramCallDocument pcml;
        String newString;
        boolean succeeded;
        AS400Message[] msgs;
        int[] intBuffer = new int[1];
        int bytesReturned, bytesAvailable;
        byte[] byteBuffer = new byte[4];
        StringNL nlCommand;
        boolean addedLib = false;
        AS400 as400System;

        // A null system or a SystemMessageException makes callProgram return early, with m_command
        // left as it was and the library list not yet touched.
        try
        {
            //get the system in case we're on remote...
            as400System = ClPanel.getAS400Object();
            if (as400System == null)
                return;
        }
        catch (SystemMessageException sme)
        {
            m_panel.displayException(sme);
            return;
        }

        // addedLib records whether the library was actually added, so it is removed only in that
        // case.
        if (m_prdLib != null && !m_prdLib.equals(""))
        {
            // add the prodLib to the liblist... if it exists.
            addedLib = ClPanel.addToLibraryList(m_prdLib);
        }

        succeeded = false;
        try
        {
            //make pcml call for qptrtvpo here...
            IBMiRSEPlugin.logInfo("ClPromptOverride: Beginning PCML Call..");
            IBMiRSEPlugin.logInfo("ClPromptOverride:    Constructing ProgramCallDocument for QPTRTVPO API...");

            // The PCML document is loaded by this resource name and bound to the host system.
            pcml = new ProgramCallDocument(as400System, "com.ibm.as400.ui.util.qptrtvpo");

            // The length passed is the byte length in the host CCSID, not the Java char count,
            // since characters can take more than one byte.
            nlCommand = new StringNL(m_command, as400System.getCcsid());

            //set input values
            pcml.setValue("qptrtvpo.commandString", m_command);
            pcml.setValue("qptrtvpo.commandLength", new Integer(nlCommand.getByteLength()));

            //call
            IBMiRSEPlugin.logInfo("ClPromptOverride:    Calling QPTRTVPO API.");
            succeeded = pcml.callProgram("qptrtvpo"); //$NON-NLS-1$

            if (!succeeded)
            {
                // A failed call clears the command, removes the added library and throws the
                // exception built from the host messages.
                m_command = null;
                msgs = pcml.getMessageList("qptrtvpo"); //$NON-NLS-1$

                // remove it
                if (addedLib)
                    ClPanel.removeFromLibraryList(m_prdLib);

                throw generateException(msgs);
            }

            // bytesReturned below bytesAvailable means the receiver was too small; for example,
            // 100 returned of 250 available sets the length to 250 and calls again.
            bytesReturned = ((Integer)pcml.getValue("qptrtvpo.receiver.bytesReturned", intBuffer)).intValue(); //$NON-NLS-1$
            bytesAvailable = ((Integer)pcml.getValue("qptrtvpo.receiver.bytesAvailable", intBuffer)).intValue(); //$NON-NLS-1$

            IBMiRSEPlugin.logInfo("ClPromptOverride: Bytes returned: " + bytesReturned);
            IBMiRSEPlugin.logInfo("ClPromptOverride: Bytes available: " + bytesAvailable);

            // if bytes returned is < than bytes available
            if (bytesReturned < bytesAvailable)
            {
                //set a new length
                pcml.setIntValue("qptrtvpo.length", bytesAvailable);

                //call again.
                IBMiRSEPlugin.logInfo("ClPromptOverride:    Calling QPTRTVPO API Second Time.");
                succeeded = pcml.callProgram("qptrtvpo"); //$NON-NLS-1$

                if (!succeeded)
                {
                    m_command = null;
                    msgs = pcml.getMessageList("qptrtvpo"); //$NON-NLS-1$

                    // remove it
                    if (addedLib)
                        ClPanel.removeFromLibraryList(m_prdLib);

                    throw generateException(msgs);
                }
            }

            //new string
            newString = (String)pcml.getValue("qptrtvpo.receiver.commandString"); //$NON-NLS-1$
            // Reached only after a successful call, possibly the second one; m_command now holds
            // the override string.
            m_command = newString;

            IBMiRSEPlugin.logInfo("ClPromptOverride: new pop string: " + newString);
        }
        catch (PcmlException e)
        {
            //exception occured
            m_command = null;
            // If the panel turns the PCML exception into a ClCommandException, the library is
            // removed and the method returns quietly; otherwise the error is only logged.
            try
            {
                m_panel.InspectPCMLException(e);
            }
            catch (ClCommandException ce)
            {
                if (addedLib)
                    ClPanel.removeFromLibraryList(m_prdLib);
                return;
            }
            IBMiRSEPlugin.logError("ClPromptOverride1: " + e.getLocalizedMessage(), e); //$NON-NLS-1$
            IBMiRSEPlugin.logError("ClPromptOverride1: *** Call to QPTRTVPO failed. ***"); //$NON-NLS-1$
        }
        catch (ClCommandException e)
        {
            // Passed on so the general Exception catch below does not swallow it; its library
            // cleanup was already done before it was thrown.
            throw e;
        }
        catch (Exception e)
        {
            IBMiRSEPlugin.logError("ClPromptOverride2: " + e.getLocalizedMessage(), e); //$NON-NLS-1$
            IBMiRSEPlugin.logError("ClPromptOverride2: *** Call to QPTRTVPO failed. ***"); //$NON-NLS-1$
        }
        // Removes the added library after a success or a logged failure; the paths that throw or
        // return earlier have already removed it.
        if (addedLib)
            ClPanel.removeFromLibraryList(m_prdLib);
    }

    /**
     * Null after a failed call, else the override string or the command given at construction.
     */
    String getCommand()
    {
        return m_command;
    }

    void setCommand(String command)
    {
        m_command = command;
    }

    /**
     * Returns null when there is no message list.
     */
    private ClCommandException generateException(AS400Message[] messageList)
    {
        if (messageList == null)
            return null;

        // The last message supplies the main text and its ID is split after three characters, e.g.
        // "CPF0001" gives component "CPF" and number "0001".
        int messageNum = messageList.length - 1; //get the last message
        String comp = messageList[messageNum].getID().substring(0, 3);
        String number = messageList[messageNum].getID().substring(3);
        String level1 = messageList[messageNum].getText();
        String details = "QPTRTVPO\n"; //for level1 -- what we do not want to show in level1 msg, we'll show up here

        // Earlier messages go into the details after a QPTRTVPO header line, one per line; any
        // message with ID ERR_VAR_NOT_ALLOWED is skipped.
        for (int i = 0; messageList != null && i < messageList.length - 1; i++) //the last message is shown as level1
        {
            if (messageList[i].getID().equals(ERR_VAR_NOT_ALLOWED))
                continue;
            details += messageList[i].getID() + ": " + messageList[i].getText() + '\n'; //$NON-NLS-1$
        }

        SystemMessage msg = null;
        // If building the SystemMessage fails, msg stays null and the exception is still created
        // with it.
        try
        {
            msg = new SystemMessage(comp, "", number, 'E', //$NON-NLS-1$
                                    level1,
                                    details);
        }
        catch (Exception e)
        {
        }

        return new ClCommandException(msg);
    }
}
