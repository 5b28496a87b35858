package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatement;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCStatement;

/**
 * <p>
 * Defines imported statements, which only need to expose add/set methods; all get methods are still available from the super class
 * CCStatement
 * </p>
 */
public class CCImportStatement extends CCStatement implements ICCImportStatement
{

	/**
	 * Creates an imported statement on the given line with index 0.
	 */
	protected CCImportStatement(int line)
	{
		// The index defaults to 0.
		this(line, 0);
	}

	/**
	 * Create an imported statement with the given line and index
	 */
	protected CCImportStatement(int line, int index)
	{
		fLine = line;
		fIndex = index;
	}

	@Override
	public void setIndex(int index)
	{
		fIndex = index;
	}

	@Override
	public void setColumn(int column)
	{
		// Column, end column, content and hit-count setters mark the statement as carrying
		// extended info; setIndex and setHit do not.
		fExtendedInfo = true;
		fColumn = column;
	}

	@Override
	public void setEndColumn(int column)
	{
		fExtendedInfo = true;
		fEndColumn = column;
	}

	@Override
	public void setContent(String content)
	{
		fExtendedInfo = true;
		fContent = content;
	}

	@Override
	public void setHit()
	{
		// Only raises a zero count to 1; an existing count such as 5 stays 5.
		if (fHitCount == 0)
		{
			fHitCount = 1;
		}
	}

	@Override
	public int addHitCount(int count)
	{
		fExtendedInfo = true;
		// Accumulates and returns the new total, e.g. 2 plus 3 returns 5.
		fHitCount += count;
		return fHitCount;
	}

	@Override
	public void setHitCount(int count)
	{
		fExtendedInfo = true;
		fHitCount = count;
	}

}
