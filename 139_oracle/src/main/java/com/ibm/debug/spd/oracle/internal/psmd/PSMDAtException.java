/*
 * Holds an exception value as a string, given at construction and replaceable later; the class
 * neither parses nor checks it.
 */
package com.ibm.debug.spd.oracle.internal.psmd;

/**
 * PSMDAtException
 * 
 *
 */
public class PSMDAtException
{
    private String fException;
    
    /**
     * Constructor
     */
    public PSMDAtException(String exception)
    {
        fException = exception;
    }
    
    public String getException()
    {
        return fException;
    }
    
    public void setException(String exception)
    {
        fException = exception;
    }
}
