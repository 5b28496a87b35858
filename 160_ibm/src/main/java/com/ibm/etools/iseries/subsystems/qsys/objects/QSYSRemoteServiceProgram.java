/*
 * Remote service program built on the shared base program class, adding only the service program
 * interface.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSServiceProgram;

public class QSYSRemoteServiceProgram extends QSYSRemoteBaseProgram
					 implements IQSYSServiceProgram
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";
	
}
