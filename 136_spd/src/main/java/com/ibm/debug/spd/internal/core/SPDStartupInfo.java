package com.ibm.debug.spd.internal.core;

/**
 * Holds only the database location, which is fixed at construction.
 */
public class SPDStartupInfo
{
    private String fDatabaseLocation;

    /**
     * 
     * @param location can be null if it not specified
     */
    public SPDStartupInfo(String location)
    {
        fDatabaseLocation = location;
    }

    public String getDatabaseLocation()
    {
        return fDatabaseLocation;
    }
}
