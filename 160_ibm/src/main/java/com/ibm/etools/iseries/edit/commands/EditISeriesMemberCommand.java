/*
 * Opens a member of a remote connection from an editor command parameter of the form
 * connection:LIB/FILE(MEMBER), for editing or browsing. doCommand logs the parameter and calls
 * openMember with browse false. openMember checks the parameter, the connection and the member in
 * turn, and each failure goes through showMessage, which shows and logs a message and returns
 * false.
 */
package com.ibm.etools.iseries.edit.commands;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexView;

import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Editor command that opens a member of a remote connection for editing. The parameter has the
 * form "connection:LIB/FILE(MEMBER)".
 */
public class EditISeriesMemberCommand implements LpexCommand
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved."; //$NON-NLS-1$

	public boolean doCommand(LpexView view, String cmdArg)
	{
		IBMiEditPlugin.logInfo("EditISeriesMemberCommand " + cmdArg); //$NON-NLS-1$
		return openMember(view, cmdArg, false);
	}

	/**
	 * Opens the member that the parameter names, read-only when browsing.
	 * 
	 * @return false when the parameter is malformed, the connection is unknown or the member is not found
	 */
	public static boolean openMember(LpexView view, String cmdArg, boolean browse)
	{
		int i = cmdArg == null ? -1 : cmdArg.indexOf(':');
		// A colon at index 0 means no connection name, and one in the last position leaves no
		// member name; for "SYS:" i is 3 and the length 4, so it is rejected.
		if (i <= 0 || i >= cmdArg.length() - 1) {
			return showMessage(view, "EVFP0015", IBMiEditResources.MSG_PARSER_REQUIRED_2PARAMS); //$NON-NLS-1$
		}
		String connectionName = cmdArg.substring(0, i).trim();
		IBMiConnection connection = IBMiConnection.getConnection(connectionName);
		if (connection == null) {
			return showMessage(view, "EVFP0011", NLS.bind(IBMiEditResources.MSG_PARSER_INVALID_CONN_NAME, connectionName)); //$NON-NLS-1$
		}

		// LIB/FILE(MEMBER)
		String name = cmdArg.substring(i + 1).trim();
		int slash = name.indexOf('/');
		int open = name.indexOf('(');
		// Rejects an empty library (slash at 0), an empty file (paren right after the slash), no
		// closing paren, or an empty member: for "L/F()" open is 3 and the length 5, so 3 >= 3
		// rejects it.
		if (slash <= 0 || open <= slash + 1 || !name.endsWith(")") || open >= name.length() - 2) { //$NON-NLS-1$
			return showMessage(view, "EVFP0012", IBMiEditResources.MSG_PARSER_INVALID_FILENAME); //$NON-NLS-1$
		}
		String library = name.substring(0, slash).trim();
		String file = name.substring(slash + 1, open).trim();
		String memberName = name.substring(open + 1, name.length() - 1).trim();

		try {
			// When several members match, only the first one is opened.
			IQSYSMember[] members = connection.listMembers(library, file, memberName, null);
			if (members == null || members.length == 0) {
				return showMessage(view, "EVFP0012", IBMiEditResources.MSG_PARSER_INVALID_FILENAME); //$NON-NLS-1$
			}
			// Clears any earlier error message before the open.
			view.doDefaultCommand("set messageText "); //$NON-NLS-1$
			QSYSEditableRemoteSourceFileMember editable = new QSYSEditableRemoteSourceFileMember(members[0]);
			editable.open(IBMiEditPlugin.getActiveWorkbenchShell(), browse);
			return true;
		} catch (Exception e) {
			// Any failure in the listing or the open shows its message, is logged and returns
			// false.
			view.doDefaultCommand("set messageText " + e.getMessage()); //$NON-NLS-1$
			IBMiEditPlugin.logError("EditISeriesMemberCommand " + cmdArg, e); //$NON-NLS-1$
			return false;
		}
	}

	private static boolean showMessage(LpexView view, String id, String text)
	{
		// Only the level-one text of the message is shown on the editor's message line.
		SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.edit", id, 1, text, ""); //$NON-NLS-1$ //$NON-NLS-2$
		view.doDefaultCommand("set messageText " + msg.getLevelOneText()); //$NON-NLS-1$
		IBMiEditPlugin.logInfo("EditISeriesMemberCommand " + msg.getFullMessageID() + ":" + msg.getLevelOneText()); //$NON-NLS-1$ //$NON-NLS-2$
		return false;
	}
}
