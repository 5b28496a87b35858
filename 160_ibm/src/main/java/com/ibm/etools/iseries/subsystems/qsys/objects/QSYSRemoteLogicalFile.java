/*
 * Host logical file: inherits all behavior from QSYSRemoteDatabaseFile and only adds the
 * IQSYSLogicalFile type.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.services.qsys.api.IQSYSLogicalFile;

/**
 * This class represents a host logical file.
 */
public class QSYSRemoteLogicalFile extends QSYSRemoteDatabaseFile implements IQSYSLogicalFile {
	static public String copyright = "© Copyright Example Vendor 2008."; 
	
	public QSYSRemoteLogicalFile() {
		super();
	}
}
