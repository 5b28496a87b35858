package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDisplayFile;

/**
 * This is the implementation class for display files.
 */
public class QSYSRemoteDisplayFile extends QSYSRemoteFile implements IQSYSDisplayFile {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	
}
