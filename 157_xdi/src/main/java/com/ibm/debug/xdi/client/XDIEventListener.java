package com.ibm.debug.xdi.client;

import com.ibm.debug.xdi.common.events.XDIEvent;

/**
 * A listener for XDI events. This interface is implemented by a class that
 * into which the TransportationsManager forwards events.
 * 
 * @see XDIAttachingConnector, XDIListeningConnector.
 */
public interface XDIEventListener
{
    /**
     * eventNotify below takes an array, so one call may deliver several events at once.
     */
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

    /**
     * Notification of XDIEvents received from the debug engine.
     * @param events Array of events to notify.
     */
    public void eventNotify(XDIEvent[] events);
}
