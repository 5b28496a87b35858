package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.epdc.EStdGlobalSymbol;

/**
 * A global symbol the engine reports in its global symbol query reply.
 */
public class GlobalSymbol
{
	private final EStdGlobalSymbol fSymbol;

	public GlobalSymbol(EStdGlobalSymbol symbol)
	{
		fSymbol = symbol;
	}

	public String getSymbolName()
	{
		return fSymbol.getSymbolName();
	}
}
