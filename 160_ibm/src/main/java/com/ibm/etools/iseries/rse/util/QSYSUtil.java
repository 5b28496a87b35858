package com.ibm.etools.iseries.rse.util;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Helpers for the QSYS file system of an IBM i connection.
 */
public class QSYSUtil
{
	/**
	 * The CCSID of the connection's host, or 0 when there is no connection or it cannot be reached.
	 */
	public static int getCCSID(IBMiConnection connection)
	{
		if (connection == null)
			return 0;
		try
		{
			return connection.getAS400ToolboxObject().getCcsid();
		}
		catch (SystemMessageException e)
		{
			IBMiRSEPlugin.logError("Cannot get the CCSID of " + connection.getConnectionName(), e); //$NON-NLS-1$
			return 0;
		}
	}
}
