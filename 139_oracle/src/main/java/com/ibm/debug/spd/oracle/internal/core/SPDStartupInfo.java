package com.ibm.debug.spd.oracle.internal.core;

/*
 * This class groups all the necessary information associated with starting
 * up a debug session to a database.  Here "database" is interpretated in
 * the broad sense to denote a URL to a database somewhere, including
 * the z/OS case.
 */
public class SPDStartupInfo {
	private String fDatabaseLocation = null;
	
	/**
	 * Stores the location as given. Null is kept without any check.
	 */
	public SPDStartupInfo(String dbLocation) {
		fDatabaseLocation = dbLocation;
	}
	
	public String getDatabaseLocation() {
		return fDatabaseLocation;
	}
}
