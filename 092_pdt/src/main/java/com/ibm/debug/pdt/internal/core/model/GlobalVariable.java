package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdGlobalVariable;

/**
 * A global variable of the program as the engine lists it (see ERepGlobalList): its name and the
 * expression that monitors it.
 */
public class GlobalVariable
{
	private final EStdGlobalVariable fGlobalVariable;

	private final DebugEngine fDebugEngine;

	GlobalVariable(EStdGlobalVariable globalVariable, DebugEngine debugEngine)
	{
		fGlobalVariable = globalVariable;
		fDebugEngine = debugEngine;
	}

	public String getName()
	{
		return fGlobalVariable.getGlobalName();
	}

	/**
	 * @return the expression to monitor the variable with
	 */
	public String getExpression()
	{
		return fGlobalVariable.getGlobalExpression();
	}

	public DebugEngine getDebugEngine()
	{
		return fDebugEngine;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
