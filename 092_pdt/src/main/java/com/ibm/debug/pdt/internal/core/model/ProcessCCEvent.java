/*
 * Gathers the code coverage data of one engine reply into one event. Each add method appends a
 * packet's array to the list of its kind, in the order the packets arrive, and each getter returns
 * the entries of one kind as a new array. Listeners of code coverage data receive the event
 * through fire.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EStdFileFlowPoints;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;
import com.ibm.debug.pdt.internal.epdc.EStdTraceEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Code coverage data that came with a reply of the engine (the CC change packets), gathered by
 * kind.
 */
public class ProcessCCEvent extends ProcessEvent
{
	private static final long serialVersionUID = 20050525L; // this must be explicitly declared

	/**
	 * These lists are transient, so serialization writes none of the coverage data.
	 */
	private final transient List<EStdNumberList> fExecutableLines = new ArrayList<EStdNumberList>();
	private final transient List<EStdNumberList> fHitLines = new ArrayList<EStdNumberList>();
	private final transient List<EStdFileFlowPoints> fFlowPoints = new ArrayList<EStdFileFlowPoints>();
	private final transient List<EStdFlowPointsHit> fFlowPointsHit = new ArrayList<EStdFlowPointsHit>();
	private final transient List<EStdTraceEntry> fTraceEntries = new ArrayList<EStdTraceEntry>();

	ProcessCCEvent(Object source, DebuggeeProcess process)
	{
		super(source, process);
	}

	/**
	 * Appends every element of the array after those of earlier calls. A null array throws
	 * NullPointerException from Arrays.asList, and an empty one adds nothing.
	 */
	void addExecutableLines(EStdNumberList[] lines)
	{
		fExecutableLines.addAll(Arrays.asList(lines));
	}

	void addHitLines(EStdNumberList[] lines)
	{
		fHitLines.addAll(Arrays.asList(lines));
	}

	/**
	 * Follows the same append rule as the line lists, so flow points from several packets stay in
	 * arrival order.
	 */
	void addFlowPoints(EStdFileFlowPoints[] flowPoints)
	{
		fFlowPoints.addAll(Arrays.asList(flowPoints));
	}

	void addFlowPointsHit(EStdFlowPointsHit[] flowPointsHit)
	{
		fFlowPointsHit.addAll(Arrays.asList(flowPointsHit));
	}

	void addTraceEntries(EStdTraceEntry[] entries)
	{
		fTraceEntries.addAll(Arrays.asList(entries));
	}

	/**
	 * The array is sized exactly, so toArray fills and returns this new array and callers cannot
	 * change the list. For example, two packets of 3 and 2 lists give an array of 5.
	 */
	public EStdNumberList[] getExecutableLines()
	{
		return fExecutableLines.toArray(new EStdNumberList[fExecutableLines.size()]);
	}

	public EStdNumberList[] getHitLines()
	{
		return fHitLines.toArray(new EStdNumberList[fHitLines.size()]);
	}

	public EStdFileFlowPoints[] getFlowPoints()
	{
		return fFlowPoints.toArray(new EStdFileFlowPoints[fFlowPoints.size()]);
	}

	public EStdFlowPointsHit[] getFlowPointsHit()
	{
		return fFlowPointsHit.toArray(new EStdFlowPointsHit[fFlowPointsHit.size()]);
	}

	public EStdTraceEntry[] getTraceEntries()
	{
		return fTraceEntries.toArray(new EStdTraceEntry[fTraceEntries.size()]);
	}

	/**
	 * Delivered to the listeners of the process that handle code coverage data.
	 */
	void fire(IModelEventListener listener)
	{
		((IProcessCCEventListener) listener).codeCoverageData(this);
	}
}
