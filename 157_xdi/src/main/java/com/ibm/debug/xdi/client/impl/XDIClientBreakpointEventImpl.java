/*
 * Client-side breakpoint event that works out which known line breakpoint an engine report refers
 * to. updateEvent reads a location string and searches the breakpoints held by the connection set
 * through setManager, so setManager must be called first. getBreakpoint then returns that
 * breakpoint, or its cross-engine counterpart when one exists.
 */
package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.common.XDIBreakpoint;
import com.ibm.debug.xdi.common.XDILineBreakpoint;
import com.ibm.debug.xdi.common.events.impl.XDIBreakpointEventImpl;
import com.ibm.debug.xdi.common.util.CanonicalURI;

import java.util.Iterator;
import java.util.StringTokenizer;

/***************************************************
 * 
 * Client side breakpoint event
 * 
 ***************************************************/
public class XDIClientBreakpointEventImpl extends XDIBreakpointEventImpl
{
	protected DebugEngineConnection m_manager = null;

	public void setManager(DebugEngineConnection manager)
	{
		m_manager = manager;		
	}
	
	public XDIBreakpoint getBreakpoint()
	{
		XDIBreakpoint bp;
		// Only line breakpoints can map to a cross-engine breakpoint; if that mapping is null, the
		// breakpoint itself is returned.
		if (m_breakpoint instanceof XDILineBreakpointImpl)
		{
			XDILineBreakpoint lbp = ((XDILineBreakpointImpl)m_breakpoint).getCrossEngineBreakpoint();
			if (lbp != null)
				bp = lbp;
			else
				bp = m_breakpoint;	
		}
		else
			bp = m_breakpoint;
		return bp;
	}

	public void updateEvent(Iterator it)
	{
		// Only the first item is read: four comma-separated fields, file, line, start char and end
		// char, such as "a.xsl,12,0,0".
		StringTokenizer dataTokenizer = new StringTokenizer((String) it.next(), ",");
		
		String fileName = dataTokenizer.nextToken();
		CanonicalURI uri = CanonicalURI.getInstance(fileName);
		
		int lineNumber = Integer.parseInt( dataTokenizer.nextToken() );
		int charStart = Integer.parseInt( dataTokenizer.nextToken() );
		int charEnd = Integer.parseInt( dataTokenizer.nextToken() );
		
		// The first breakpoint that matches all four values wins. If none matches, m_breakpoint
		// keeps its earlier value.
		Iterator iter = m_manager.getBreakpoints().iterator();
		while (iter.hasNext())
		{
			XDILineBreakpointImpl newBreakpoint = (XDILineBreakpointImpl)iter.next();
			if (newBreakpoint.isEqualTo(uri, lineNumber, charStart, charEnd))
			{
				m_breakpoint = newBreakpoint;
				break;
			}
		}
	}
}
