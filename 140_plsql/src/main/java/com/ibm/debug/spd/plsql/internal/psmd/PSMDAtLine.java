/*
 * Records where execution stopped: a line number, its statement text and the diagnostic variables
 * reported with it. ReportProcessor builds one for each AtLine node and adds it to the current
 * stack frame. The vector is held by reference.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

import java.util.Vector;

public class PSMDAtLine 
{
	private int fLine;
	private String fStatement;
	private Vector<PSMDDiagnosticVariable> fDiagnosticVariables;
	
	public PSMDAtLine(int line, String statement, Vector<PSMDDiagnosticVariable> diagnosticVariables)
	{
		fLine = line;
		fStatement = statement;
		fDiagnosticVariables = diagnosticVariables;
	}
	
	public Vector<PSMDDiagnosticVariable> getDiagnosticVariables() 
	{
		return fDiagnosticVariables;
	}
	
	public void setDiagnosticVariables(Vector<PSMDDiagnosticVariable> diagVariables) 
	{
		fDiagnosticVariables = diagVariables;
	}
	
	public int getLine() 
	{
		return fLine;
	}
	
	public void setLine(int line) 
	{
	    fLine = line;
	}
	
	public String getStatement()
	{
		return fStatement;
	}
	
	public void setStatement(String statement)
	{
		fStatement = statement;
	}
}
