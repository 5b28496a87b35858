package com.ibm.debug.spd.plsql;

public class CopyRight 
{
    /**
     * The transient modifier has no effect on a static field.
     */
    public static final transient String IBMCopyRight = "(C) Copyright IBM Corp. 2002, 2008. All rights reserved.";
}
