/*
 * Remote object that also satisfies the save file interface, with no members of its own.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSSaveFile;

public class QSYSRemoteSaveFile extends QSYSRemoteObject
		 implements IQSYSSaveFile
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";
	
}
