package com.ibm.debug.pdt.codecoverage.internal.report.birt;

/**
 * One line of a source file as a file page of the report shows it: its number, whether it has
 * coverage data, whether it ran, and its text.
 */
public class CCFileInformation
{
	private final int fLineNumber;
	private final boolean fCoverable;
	private final boolean fExecuted;
	private final String fLine;

	public CCFileInformation(int lineNumber, boolean coverable, boolean executed, String line)
	{
		fLineNumber = lineNumber;
		fCoverable = coverable;
		fExecuted = executed;
		fLine = line;
	}

	public int getLineNumber()
	{
		return fLineNumber;
	}

	public boolean isCoverable()
	{
		return fCoverable;
	}

	public boolean isExecuted()
	{
		return fExecuted;
	}

	public String getLine()
	{
		return fLine;
	}
}
