package com.ibm.etools.iseries.subsystems.qsys.objects;

/**
 * The common base of programs and service programs: a remote object of the connection
 * whose details are resolved from the host like any other object.
 */
public class QSYSRemoteBaseProgram extends QSYSRemoteObject
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";

	public QSYSRemoteBaseProgram()
	{
		super();
	}
}
