/*
 * Runs a CL command on a named IBM i connection from an LPEX editor command of the form
 * "connection:command" and reports the outcome on the view's message line. The text before the
 * first colon names the connection and the rest is the command to run. Each failure path shows a
 * message and makes the result false.
 */
package com.ibm.etools.iseries.edit.commands;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.api.ISeriesMessage;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexView;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class RunISeriesCommandCommand implements LpexCommand {
	@Override
	public boolean doCommand(LpexView view, String command) {
		return runCommand(view, command);

	}

	public static final String Copyright =
		"(C) Copyright IBM Corp. 2003  All Rights Reserved.";

	/**
	 * Returns false when the parameter is malformed, the connection is unknown or the remote run
	 * throws SystemMessageException; otherwise it returns true, even when the host returns
	 * messages.
	 */
	public static boolean runCommand(LpexView view, String command) {

		boolean successful = true;

		// run the cl command and return results of command...

		IBMiEditPlugin.logInfo("runISeriesCommandCommand " + command);
		
		int i = command.indexOf(':');
		
		// The colon must be neither first nor last, so both parts are non-empty before trimming:
		// "MYSYS:DSPLIB" gives i = 5, connection "MYSYS" and command "DSPLIB", while ":DSPLIB" or
		// "MYSYS:" take the else branch.
		if((i > 0) && (i < (command.length() - 1))){
			// set the message text to nothing...
			view.doDefaultCommand("set messageText ");
			String connectionName = command.substring(0, i).trim();			
			IBMiConnection c = IBMiConnection.getConnection(connectionName);
			SystemMessage msg = null;
			// An unknown connection name is reported with the name filled into the message and
			// nothing is run.
			if (c == null) {
				msg = new SimpleSystemMessage(
						"com.ibm.etools.iseries.edit",
						"EVFP0011", 
						1,
						NLS.bind(IBMiEditResources.MSG_PARSER_INVALID_CONN_NAME, connectionName), "");
				if(msg != null){
					view.doDefaultCommand("set messageText " + msg.getLevelOneText());
					IBMiEditPlugin.logInfo("runISeriesCommandCommand " + msg.getFullMessageID() + ":" + msg.getLevelOneText());
				}
				successful = false;
			} else {
				try {
					String nestedCommand = command.substring(i + 1).trim();
					ISeriesMessage[] messages = c.runCommand(nestedCommand);
					// Only the first returned message is shown; when there are none, a completion
					// message naming the command is shown and logged instead.
					if (messages != null && messages.length > 0) {
						view.doDefaultCommand("set messageText " + messages[0].getMessageText());
					} else {
						String msgText = NLS.bind(IBMiEditResources.MSG_PARSER_COMMAND_COMPLETE, nestedCommand);
						msg = new SimpleSystemMessage(
								"com.ibm.etools.iseries.edit",
								"EVFM1008", 
								1,
								msgText, "");
						if(msg != null){
							view.doDefaultCommand("set messageText " + msg.getLevelOneText());
							IBMiEditPlugin.logInfo("runISeriesCommandCommand " + msg.getFullMessageID() + ":" + msg.getLevelOneText());
						}
					} 
				} catch (SystemMessageException e) {
					// The host's level-one message text is shown and the command counts as failed.
					view.doDefaultCommand("set messageText " + e.getSystemMessage().getLevelOneText());
					successful = false;
				}
			}

		}

		else {
			SystemMessage msg = new SimpleSystemMessage(
					"com.ibm.etools.iseries.edit",
					"EVFP0015", 
					1,
					IBMiEditResources.MSG_PARSER_REQUIRED_2PARAMS,"");
			if(msg != null){
				view.doDefaultCommand("set messageText " + msg.getLevelOneText());
				IBMiEditPlugin.logInfo("runISeriesCommandCommand " + msg.getFullMessageID() + ":" + msg.getLevelOneText());
			}
			successful = false;
		}

		return successful;
	}
}
