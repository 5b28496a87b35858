package com.ibm.debug.team.service.internal.xslt;

import com.ibm.debug.team.service.internal.xdi.Constants;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.team.service.internal.xdi.PacketLineBreakPoint;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Mirrors the breakpoints the client has set, so they can be cleared in the engine when the client
 * disconnects.
 */
public class XSLTBreakpointManager {
	private ArrayList<PacketLineBreakPoint> fBreakpoints;
	private XSLTDebugConnection fConnection;
	public XSLTBreakpointManager(XSLTDebugConnection debugConnection)
	{
		fBreakpoints = new ArrayList<PacketLineBreakPoint>();
		fConnection = debugConnection;
	}
	
	/**
	 * A breakpoint matching an entry by doc URI, line and char start is ignored, so the list holds
	 * at most one of each.
	 */
	public void addBreakpoint(PacketLineBreakPoint breakpoint)
	{
		// Findout if we already have such a breakpoint, if there is such a breakpoint then we will not add elsewise we will add
		Iterator<PacketLineBreakPoint> iter = fBreakpoints.iterator();
		boolean exists = false;
		while(iter.hasNext())
		{
			PacketLineBreakPoint bkpt = iter.next();
			if (breakpointsEqual(breakpoint,bkpt))
			{
				exists = true;
			}
		}
		synchronized(fBreakpoints)
		{
			if (exists == false)
				fBreakpoints.add(breakpoint);
		}
	}
	
	/**
	 * Removes at most one matching entry. With no match, the list is unchanged.
	 */
	public void removeBreakpoint(PacketLineBreakPoint breakpoint)
	{
		PacketLineBreakPoint breakpointToRemove = null;
		Iterator<PacketLineBreakPoint> iter = fBreakpoints.iterator();
		while(iter.hasNext())
		{
			PacketLineBreakPoint bkpt = iter.next();
			if (breakpointsEqual(breakpoint,bkpt))
			{
				breakpointToRemove = bkpt;
			}
		}
		synchronized(fBreakpoints)
		{
			if (breakpointToRemove != null)
				fBreakpoints.remove(breakpointToRemove);
		}
	}

	/**
	 * bkpt1 must have a non-null doc URI, or this throws.
	 */
	private boolean breakpointsEqual(PacketLineBreakPoint bkpt1, PacketLineBreakPoint bkpt2)
	{
		// The 2 breakpoints are equal if they have the same doc, line and char start
		if (bkpt1.getDocURI().equals(bkpt2.getDocURI()) &&
			bkpt1.getLineNumber() == bkpt2.getLineNumber() &&
			bkpt1.getCharStart() == bkpt2.getCharStart() &&
			bkpt1.getCharStart() == bkpt2.getCharStart())
			return true;
		
		return false;
	}
	
	/**
	 * Sends one request 15 with message type 100 and id -1 per tracked breakpoint, then empties
	 * the list. The loop runs over a copy.
	 */
	public void clearBreakpointsInTarget()
	{
		// send a request to the debug engine to clear all breakpoints
		PacketLineBreakPoint [] breakpoints = getBreakpoints();
		for(int i=0;i<breakpoints.length;i++)
		{
			DebugPacket packet = new DebugPacket(Constants.ALL_TRANSFORMS, Constants.MSGTYPE_REQUEST, Constants.DELETE_BREAKPOINT, new String []{ breakpoints[i].getData()});
			fConnection.writeToServer(packet);
		}
		fBreakpoints.clear();
	}
	/**
	 * Returns a copy, so writing packets never iterates the live list.
	 */
	private PacketLineBreakPoint [] getBreakpoints()
	{
		return fBreakpoints.toArray(new PacketLineBreakPoint[0]);
	}
}
