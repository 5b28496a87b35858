/*
 * Stands in for a function under a file item, with the fixed name "_ph()".
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

public class FunctionCCPlaceHolder extends FunctionCCItem
{
	public FunctionCCPlaceHolder(FileCCItem fileItem, CCData data)
	{
		super("_ph()", fileItem, data); //$NON-NLS-1$
	}

	@Override 
	String[] getMethodAttributes(boolean baseLine)
	{
		// Reports one line whose line and hit strings depend only on this item's own hit state.
		if (isHit())
		{
			return new String[] { "#1", "1" }; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			return new String[] { "#0", "0" }; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
