package com.ibm.debug.pdt.internal.core.breakpoints;

import com.ibm.debug.pdt.internal.core.model.AddressBreakpoint;
import com.ibm.debug.pdt.internal.core.model.AddressRangeBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.EnhancedWatchpoint;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.MacroBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.core.model.OccurrenceBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;
import com.ibm.debug.pdt.internal.core.model.ZeroAddressBreakpoint;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;

import java.util.Map;

/**
 * Creates the model breakpoint for a breakpoint the engine reports as new (see
 * EPDCReplyProcessor). An engine session may be given a factory of its own
 * (EPDC_EngineSession.setBreakpointFactory) to map the engine's breakpoints to other model
 * types.
 */
public class BreakpointFactory
{
	public LocationBreakpoint createLineBreakpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> props)
	{
		return new LineBreakpoint(process, bkptChgItem, props);
	}

	/**
	 * An address holding the range separator (for example "1000;2000") stands for an address
	 * range.
	 */
	public Breakpoint createAddressBreakpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> props)
	{
		String address = bkptChgItem.getAddress();
		if (address != null && address.contains(AddressRangeBreakpoint.RANGE_SEPERATOR))
			return new AddressRangeBreakpoint(process, bkptChgItem, props);
		return new AddressBreakpoint(process, bkptChgItem, props);
	}

	public LocationBreakpoint createEntryBreakpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> props)
	{
		return new EntryBreakpoint(process, bkptChgItem, props);
	}

	public Breakpoint createMacroBreakpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> props)
	{
		return new MacroBreakpoint(process, bkptChgItem, props);
	}

	public Breakpoint createOccurrenceBreakpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> props)
	{
		return new OccurrenceBreakpoint(process, bkptChgItem, props);
	}

	public Breakpoint createWatchpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> props)
	{
		return new Watchpoint(process, bkptChgItem, props);
	}

	public Breakpoint createEnhancedWatchpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> props)
	{
		return new EnhancedWatchpoint(process, bkptChgItem, props);
	}

	/**
	 * @param runToEntry true for a load breakpoint that runs on to the entry of the loaded
	 * module (engine breakpoint type 12), false for a plain load breakpoint (type 5)
	 */
	public Breakpoint createModuleLoadBreakpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> props,
			boolean runToEntry)
	{
		return new ModuleLoadBreakpoint(process, bkptChgItem, props, runToEntry);
	}

	public Breakpoint createZeroAddressBreakpoint(DebuggeeProcess process, ECPBreakpoint bkptChgItem, Map<Integer, Object> props)
	{
		return new ZeroAddressBreakpoint(process, bkptChgItem, props);
	}
}
