package com.ibm.debug.xdi.common.events.impl;

import com.ibm.debug.xdi.common.XDITransformBase;
import com.ibm.debug.xdi.common.events.XDITransformEvent;

import java.util.Iterator;

/**
 * Base of the transform events. The receiver creates the event for its id
 * (see Constants.m_eventList), sets its transform and lets it read its own
 * data from the event list with updateEvent. The plain transform events
 * carry no data.
 */
public class XDITransformEventImpl implements XDITransformEvent
{
    protected XDITransformBase m_transform;

    public XDITransformBase getTransform()
    {
        return m_transform;
    }

    public void setTransform(XDITransformBase transform)
    {
        m_transform = transform;
    }

    /**
     * Reads the data of this event from the items of the event list.
     */
    public void updateEvent(Iterator it)
    {
    }
}
