/*
 * Abstract base that joins the remote database file class with the physical file interface; source
 * files extend it.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSPhysicalFile;

public abstract class QSYSRemotePhysicalFile extends QSYSRemoteDatabaseFile
implements IQSYSPhysicalFile
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";
	
}
