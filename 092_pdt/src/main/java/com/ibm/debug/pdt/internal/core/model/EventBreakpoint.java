package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;

import java.util.Map;

/**
 * Superclass of the breakpoints that stop on an event of the program rather than at a place in
 * its code: module loads, watched storage, occurrences and zero address references.
 */
public abstract class EventBreakpoint extends Breakpoint
{
	private static final long serialVersionUID = 20080213L;

	/**
	 * Constructor for object serialization
	 */
	EventBreakpoint()
	{
		super();
	}

	EventBreakpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> properties)
	{
		super(owningProcess, epdcBkp, properties);
	}
}
