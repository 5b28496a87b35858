/*
 * Groups a line number, its statement text and a vector of diagnostic variables, each stored
 * exactly as passed in and each replaceable through its own setter.
 */
package com.ibm.debug.spd.internal.psmd;

import java.util.Vector;

/**
 * PSMDAtLine
 * 
 *
 */
public class PSMDAtLine
{
    private int fLine;
    private String fStatement;
    private Vector<PSMDDiagnosticVariable> fDiagnosticVariables;
    
    /**
     * Constructor
     */
    public PSMDAtLine(int line, String stmt, Vector<PSMDDiagnosticVariable> dv)
    {
        fLine = line;
        fStatement = stmt;
        // The vector is kept by reference rather than copied, so later changes the caller makes to
        // it show through getDiagnosticVariables.
        fDiagnosticVariables = dv;
    }
    
    public Vector<PSMDDiagnosticVariable> getDiagnosticVariables()
    {
        return fDiagnosticVariables;
    }
    
    public void setDiagnosticVariables(Vector<PSMDDiagnosticVariable> v)
    {
        fDiagnosticVariables = v;
    }
    
    public int getLine()
    {
        return fLine;
    }
    
    public void setLine(int l)
    {
        fLine = l;
    }
    
    public String getStatement()
    {
        return fStatement;
    }
    
    public void setStatement(String l)
    {
    	fStatement = l;
    }
}
