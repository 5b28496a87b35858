package com.ibm.debug.spd.plsql.internal.psmd;

/**
 * Adds no behaviour to PSMDVariable; the type alone marks a diagnostic variable.
 */
public class PSMDDiagnosticVariable extends PSMDVariable 
{
	/**
	 * Constructs a PSMDDiagnosticVariable with the supplied name & value
	 */
	public PSMDDiagnosticVariable(String name, String value)
	{
		super(name, value);
	}
}
