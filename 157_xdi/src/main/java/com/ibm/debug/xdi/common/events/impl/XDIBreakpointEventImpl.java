package com.ibm.debug.xdi.common.events.impl;

import com.ibm.debug.xdi.common.XDIBreakpoint;

import java.util.Iterator;

/**
 * Reported when the transform suspended at a breakpoint. Its data is one
 * item "file,line,charStart,charEnd" locating the breakpoint; the receiver
 * matches it against its own breakpoints (see the client's subclass).
 */
public class XDIBreakpointEventImpl extends XDITransformEventImpl
{
    protected XDIBreakpoint m_breakpoint = null;

    /**
     * Returns the breakpoint that was hit, or null if it is not known here.
     */
    public XDIBreakpoint getBreakpoint()
    {
        return m_breakpoint;
    }

    public void setBreakpoint(XDIBreakpoint breakpoint)
    {
        m_breakpoint = breakpoint;
    }

    public void updateEvent(Iterator it)
    {
        it.next();
    }
}
