/*
 * Built from an engine part the same way as its parent, but its entry breakpoint step does
 * nothing, so construction never sends entry or line breakpoint requests.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Part;

public class PartECCItem extends PartCCItem
{

	public PartECCItem(Part part, ModuleCCItem parentItem, CCData data) throws EngineConnectionException
	{
		super(part, parentItem, data);
	}

	@Override
	protected void addEntryBreakpoints(DebugEngine debugEngine)
	{
		// do nothing, no entry breakpoints
	}

}
