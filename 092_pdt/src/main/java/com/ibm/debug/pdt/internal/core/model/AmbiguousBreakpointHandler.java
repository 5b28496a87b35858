package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepContextQualGet;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointLocation;
import com.ibm.debug.pdt.internal.epdc.EReqContextQualGet;
import com.ibm.debug.pdt.internal.epdc.EStdView;

/**
 * Handle requests for ambiguous breakpoints.
 */
class AmbiguousBreakpointHandler extends DebugEngineEventAdapter implements IDebugEventProvider
{
	/**
	 * Holds a single listener. addListener replaces the previous one, and removeListener clears
	 * the slot whatever listener is passed.
	 */
	private IModelEventListener[] fEventListeners = new IModelEventListener[1];

	@Override
	public void errorOccurred(ErrorOccurredEvent event)
	{
	    Object eventSource = event.getSource();
	    // Acts only on errors raised by a DebugEngine for a breakpoint location request; all
	    // others are ignored.
	    if (!(eventSource instanceof DebugEngine))
			return;

	    DebugEngine engine = (DebugEngine)eventSource;
	    EPDC_Request originalRequest = event.getRequest();
	    if (!(originalRequest instanceof EReqBreakpointLocation))
			return;

	    EReqBreakpointLocation originalBreakpointRequest = (EReqBreakpointLocation)originalRequest;
	    EStdView breakpointContext = originalBreakpointRequest.getBkpContext();

	    // Get Context Qualifier For Breakpoint Request
	    EReqContextQualGet request = new EReqContextQualGet(breakpointContext, engine.getEngineSession());
	    try
	    {
		ERepContextQualGet reply = (ERepContextQualGet)engine.processRequest(request);

		int[] entryIDs = reply.getEntryIDs();
			// No entries means no breakpoint is tried.
			if (entryIDs == null)
			{
				return;
			}

		// Create a breakpoint for each context entry
			for (int i = 0; i < entryIDs.length; i++)
			{				
				// Modify the context request with the entry ID and try to create a breakpoint				
				originalBreakpointRequest.setEntryID(entryIDs[i]);
				// Reset the reply state so the same request object can be sent again for this entry
				originalBreakpointRequest.setReply(null);
				originalBreakpointRequest._replyReceived = false;
			// The same request object is resent with its entry id changed, one breakpoint per
			// entry. The first failure ends the loop and the remaining entries are not tried.
			engine.processRequest(originalBreakpointRequest);
	    }
	    }
	    catch (EngineRequestException ere)
	    {
	    	// do nothing on error
	    }
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEventProvider#getListeners()
	 */
	@Override
	public IModelEventListener[] getListeners()
	{
		return fEventListeners;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEventProvider#addListener(com.ibm.debug.pdt.internal.core.model.IModelEventListener)
	 */
	@Override
	public void addListener(IModelEventListener listener)
	{
		fEventListeners[0] = listener;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.core.model.IDebugEventProvider#removeListener(com.ibm.debug.pdt.internal.core.model.IModelEventListener)
	 */
	@Override
	public void removeListener(IModelEventListener listener)
	{
		fEventListeners[0] = null;
	}
}
