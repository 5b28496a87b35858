package com.ibm.debug.xdi.common;

import com.ibm.debug.xdi.common.events.impl.XDIBreakpointEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIEntryEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIExitEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIJavaExtensionCallEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIReturnFromExtensionEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIStepEndEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDITransformEndedEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDITransformStartedEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIUserSuspendEventImpl;

import java.util.Vector;

/**
 * The event classes of the XDI protocol by event id. The other codes of the
 * protocol stand in com.ibm.debug.team.service.internal.xdi.Constants.
 */
public class Constants
{
    /**
     * Event class at each event id: 0 new transformation, 1 ended transformation, 2 breakpoint,
     * 3 step end, 4 user suspend, 5 entry, 6 exit, 7 Java extension call, 8 return from extension,
     * 9 new XSLT 2.0 transformation.
     */
    public static final Vector<Class<?>> m_eventList = new Vector<Class<?>>();

    static
    {
        m_eventList.add(XDITransformStartedEventImpl.class);
        m_eventList.add(XDITransformEndedEventImpl.class);
        m_eventList.add(XDIBreakpointEventImpl.class);
        m_eventList.add(XDIStepEndEventImpl.class);
        m_eventList.add(XDIUserSuspendEventImpl.class);
        m_eventList.add(XDIEntryEventImpl.class);
        m_eventList.add(XDIExitEventImpl.class);
        m_eventList.add(XDIJavaExtensionCallEventImpl.class);
        m_eventList.add(XDIReturnFromExtensionEventImpl.class);
        m_eventList.add(XDITransformStartedEventImpl.class);
    }

    private Constants()
    {
    }
}
