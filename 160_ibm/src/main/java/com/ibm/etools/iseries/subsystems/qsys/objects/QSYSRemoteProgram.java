/*
 * Remote program built on the shared base program class, adding nothing beyond the program
 * interface.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSProgram;

public class QSYSRemoteProgram extends QSYSRemoteBaseProgram
					 implements IQSYSProgram
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";
	
}
