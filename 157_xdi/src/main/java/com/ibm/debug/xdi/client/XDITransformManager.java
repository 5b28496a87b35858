package com.ibm.debug.xdi.client;

import com.ibm.debug.xdi.common.XDIBreakpoint;
import com.ibm.debug.xdi.common.XDILineBreakpoint;

import java.net.Socket;

/**
 * A transport handler, used to communicate with the debug engine and related services.
 * Multiple XDITransform objects may be active, use the getTransforms method to find out
 * which objects are available.
 */
public interface XDITransformManager
{
    /**
     * resume and isSuspended here cover every transform the manager holds. To control a single
     * transform, use the matching XDITransform methods. Breakpoints made by createLineBreakpoint
     * are removed through deleteBreakpoint.
     */
    public static final String IBMCopyRight =
            "(C) Copyright Sample Vendor 2004. All rights reserved."; //$NON-NLS-1$

     /**
      * Set an event listener function.
      * @param listener A listener object. The eventNotify method of this object will be
      * called when events are received from the backend.
      * @see XDIEventListener
      */
     public void setEventListener(XDIEventListener listener);

    /**
     * Get the list of active transformations.
     * @returns An array of transform objects.
     */
    public XDITransform[] getTransforms();

    /**
     * Resume execution of the transformation, for all threads being managed by the same Java VM.
     */
     public void resume();

     /** Test if any transformation is suspended.
      * @return if any transform is suspended.
      */
    public boolean isSuspended();

    /** Enable or disable filtering of the built-in rules. */
    public void setFilterBuiltinRules(boolean filter);

    /** Enable or disable node-by-node stepping.  */
    public void setNodeStepping(boolean stepping);

    /** Enable or disable stepping into/over templates.  */
    public void setEntryExitMode(boolean entry);

    /** Add a new XSL line breakpoint.
     * @param sourceId URI that is used to index into this breakpoint. either the stylesheet URI or the input xml URI.
     * @param stylesheetId URI of the stylesheet which contains this breakpoint.
     * @param lineNo The line number of the breakpoint.
     * @param charStart The starting position of the breakpoint.
     * @param charEnd The ending position of the breakpoint.
     * @return The breakpoint object created.
     */
    public XDILineBreakpoint createLineBreakpoint( String sourceId, String stylesheetId,
                                                   int lineNo, int charStart, int charEnd);

    /**
     * Remove a breakpoint.
     */
    public void deleteBreakpoint(XDIBreakpoint bkpt);

    /** Disconnect the backend and default all state information for next connection. */
    public void disconnect();

	/** Terminate the transformation and disconnect from the engine. */
	void terminateAndDisconnect();

    /** Notification that Dynamic Breakpoint setup is complete, and processing can begin.
     */
    public void setupIsComplete();


    /** add socket connection, to be used to communicate with the debug engine
     * @param socket A debug engine connection.
     */
    public void addDebugEngineConnection( Socket socket);
}
