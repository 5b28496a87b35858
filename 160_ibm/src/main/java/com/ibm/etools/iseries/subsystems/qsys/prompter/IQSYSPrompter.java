/*
 * Contract for a CL command prompter: promptCommand overloads map a command string to a string,
 * with justParsing and ignoreUnknownParms flags; setConnection supplies the IBMiConnection, and
 * quote may throw SystemMessageException.
 */
package com.ibm.etools.iseries.subsystems.qsys.prompter;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public interface IQSYSPrompter {

	public static final String Copyright = "(C) Copyright Sample Vendor 2008.  All Rights Reserved."; //$NON-NLS-1$

	 String promptCommand(String command);

	 String promptCommand(String command, boolean justParsing);
	 
	 String promptCommand(String command, boolean justParsing,
			boolean ignoreUnknownParms);

	 void setConnection(IBMiConnection connectionInfo);

	 int getCLReturnCode();
	
	 String quote(int rule, String text) throws SystemMessageException;
}
