package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSDDMFile;

/**
 * This is the implementation class for DDM files.
 */
public class QSYSRemoteDDMFile extends QSYSRemoteDatabaseFile implements IQSYSDDMFile {
	
	/**
	 * Adds no behaviour of its own; everything comes from QSYSRemoteDatabaseFile.
	 */
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	
}
