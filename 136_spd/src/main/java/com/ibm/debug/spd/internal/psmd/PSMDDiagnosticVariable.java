/*
 * Passes a diagnostic variable's name and value unchanged to the PSMDVariable constructor.
 */
package com.ibm.debug.spd.internal.psmd;

// diagnostic variable value

public class PSMDDiagnosticVariable extends PSMDVariable
{
	public PSMDDiagnosticVariable(String name, String value) 
	{
		super(name, value);
	}
}
