/*
 * Creates line breakpoints, but turns any request whose property map carries a true flag under one
 * key into an entry breakpoint instead.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.internal.core.breakpoints.BreakpointFactory;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;

import java.util.Map;

public class BreakpointFactoryiSeries extends BreakpointFactory
{
	@Override
	public LocationBreakpoint createLineBreakpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem,
			Map<Integer, Object> props)
	{
		// requests marked with this property are created as entry breakpoints
		if (props.containsKey(35705618) && (Boolean) props.get(35705618))
			return super.createEntryBreakpoint(process, bkptChgItem, props);

		// Reached when that property is missing or false, so the base factory builds an ordinary
		// line breakpoint.
		return super.createLineBreakpoint(process, bkptChgItem, props);
	}
}
