package com.ibm.etools.iseries.subsystems.qsys.objects;

/**
 * A command object (*CMD) of the connection.
 */
public class QSYSRemoteCommand extends QSYSRemoteObject
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";

	public QSYSRemoteCommand()
	{
		super();
	}
}
