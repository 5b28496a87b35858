package com.ibm.debug.spd.plsql.internal.core;

/** 
 * Startup info holding the database location.
 */
public class SPDStartupInfo 
{
	private String fDatabaseLocation;
	
	public SPDStartupInfo(String dbLocation)
	{
		// Stored as given; a null location is not rejected here.
		fDatabaseLocation = dbLocation;
	}
	
	public String getDatabaseLocation()
	{
		return fDatabaseLocation;
	}
}
