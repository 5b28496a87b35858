package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdTraceBinaryEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Trace entries that came with a reply of the engine (the trace change packets).
 */
public class ProcessTraceEvent extends ProcessEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	private final transient List<EStdTraceBinaryEntry> fEntries = new ArrayList<EStdTraceBinaryEntry>();

	ProcessTraceEvent(Object source, DebuggeeProcess process)
	{
		super(source, process);
	}

	void addBinaryTraceEntries(EStdTraceBinaryEntry[] entries)
	{
		fEntries.addAll(Arrays.asList(entries));
	}

	public EStdTraceBinaryEntry[] getBinaryTraceEntries()
	{
		return fEntries.toArray(new EStdTraceBinaryEntry[fEntries.size()]);
	}

	/**
	 * Delivered to the listeners of the process that handle trace data.
	 */
	void fire(IModelEventListener listener)
	{
		((IProcessCCEventListener) listener).traceData(this);
	}
}
