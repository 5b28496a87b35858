/*
 * Builds a function item from a parsed entry point, taking its start line and executable lines
 * from the entry point's line range.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;

public class FunctionECCItem extends FunctionCCItem
{
	public FunctionECCItem(int id, CCLanguageEntryPoint ep, FileECCItem fileItem, CCData data)
	{
		super(id, ep.getEntryPoint(), fileItem, data);

		fFile = fileItem;
		fLineNumber = ep.getLine();
		// Added even without line level, but kept only if the file marks it executable.
		addExecutableLine(fLineNumber);

		int lastLine = ep.getLastLine();
		if (fData.isLineLevel())
		{
			for (int i=fLineNumber; i<=lastLine; i++)
			{
				if (fileItem.isExecutable(i))
				{
					addExecutableLine(i);
				}
			}
		}
		loadParsedEntryPoints(fLineNumber, lastLine); 
	}

}
