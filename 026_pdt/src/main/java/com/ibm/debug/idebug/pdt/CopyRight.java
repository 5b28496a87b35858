package com.ibm.debug.idebug.pdt;

public class CopyRight
{
    /**
     * Compile-time constant, so any class referencing it gets a copy of this value.
     */
    public static final transient String IBMCopyRight = "(C) Copyright IBM Corporation 2005, 2007. All rights reserved."; //$NON-NLS-1$
    
}
