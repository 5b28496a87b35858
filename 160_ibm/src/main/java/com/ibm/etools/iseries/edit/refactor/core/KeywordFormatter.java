package com.ibm.etools.iseries.edit.refactor.core;

import com.ibm.etools.iseries.rpgle.Statement;

public class KeywordFormatter extends Formatter
{

	public KeywordFormatter(Statement stmt, SourceContextType type)
	{
		super(stmt, type);
	}

	@Override
	public int getNaturalLineBreakOffset(int endOfLineOffset)
	{
		// Always returns 0, for any end-of-line offset.
		return 0;
	}
}
