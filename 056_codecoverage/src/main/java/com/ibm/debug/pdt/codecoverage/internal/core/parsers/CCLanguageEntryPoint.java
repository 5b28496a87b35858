/*
 * Holds one entry point found by a language parser: its name, first and last source lines, and a
 * kind byte from the parser constants. The shorter constructors default the kind to NOTDEFINED,
 * and the two-argument form makes the range a single line. setLastLine lets a parser widen the
 * range later.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.parsers;

public class CCLanguageEntryPoint
{

	private String fEntryPoint;
	private int fFirstLine;
	private int fLastLine;
	private byte fAttribute;

	public CCLanguageEntryPoint(String entryPoint, int firstLine, int lastLine)
	{
		this(entryPoint, firstLine, lastLine, ICCLanguageParser.NOTDEFINED);
	}

	public CCLanguageEntryPoint(String entryPoint, int firstLine)
	{
		this(entryPoint, firstLine, firstLine, ICCLanguageParser.NOTDEFINED);
	}

	public CCLanguageEntryPoint(String entryPoint, int firstLine, int lastLine, byte attribute)
	{
		fEntryPoint = entryPoint;
		fFirstLine = firstLine;
		fLastLine = lastLine;
		fAttribute = attribute;
	}

	public String getEntryPoint()
	{
		return fEntryPoint;
	}

	public byte getAttribute()
	{
		return fAttribute;
	}

	public int getLine()
	{
		return fFirstLine;
	}

	public int getLastLine()
	{
		return fLastLine;
	}

	public void setLastLine(int line)
	{
		fLastLine = line;
	}

}
