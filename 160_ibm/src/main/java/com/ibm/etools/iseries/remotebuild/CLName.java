package com.ibm.etools.iseries.remotebuild;

/**
 * A simple name part of a CL value, such as a library or object name.
 * A null name is written as an empty string.
 */
public class CLName extends CLValue
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2003  All Rights Reserved."; //$NON-NLS-1$

    private String name;

    public CLName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return (name == null) ? "" : name; //$NON-NLS-1$
    }
}
