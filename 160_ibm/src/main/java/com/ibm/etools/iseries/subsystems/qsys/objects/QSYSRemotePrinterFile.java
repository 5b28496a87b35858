/*
 * Remote file that also satisfies the printer file interface, adding no members of its own.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSPrinterFile;

public class QSYSRemotePrinterFile extends QSYSRemoteFile implements IQSYSPrinterFile
{
	public static String copyright = "\u00a9 Copyright Example Corp 2008.";
	
}
