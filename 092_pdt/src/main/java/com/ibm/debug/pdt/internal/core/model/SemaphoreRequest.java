package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqAbstractExecute;

/**
 * Lets one client request run at a time. Each successful waitIfBusy must be followed by release,
 * or later callers wait forever.
 */
public class SemaphoreRequest 
{
	private EPDCRequestProcessor fRequestProcessor;
	private volatile boolean fBusy = false;
	
	public SemaphoreRequest(EPDCRequestProcessor requestProcessor)
	{
		fRequestProcessor = requestProcessor;
	}
	
	// This method waits if we're busy serving client's requests
	public synchronized void waitIfBusy(EPDC_Request request) throws EngineBusyException, InterruptedException
	{
		
		// Program is not accepting requests.
		// Throw exception so the client can deal with it instead of waiting.
		if (!fRequestProcessor.isAcceptingRequests(false))
		{
			throw new EngineBusyException(request);
		}
		else if (request.getGroupId() != fRequestProcessor.getGroupId() && request instanceof EReqAbstractExecute)
		{
		    // An EXECUTE-type request for a different group than the current one is rejected.
		    throw new EngineBusyException(request, fRequestProcessor.getGroupId());
		}
		
		// Rejections above happen before waiting, so a refused request never blocks. An interrupt
		// while waiting leaves the busy state unchanged.
		while (fBusy)
		{
			// Wait until the current request is released.
			wait();
		}
		
		fBusy = true;
	}
	
	// This methods signals the we're not busy serving a client
	public synchronized void release()
	{
		if (fBusy)
		{
			fBusy = false;
			// A single waiter is enough, since only one caller can take the slot once it is free.
			notify();
		}
	}
	
	public synchronized boolean isBusy()
	{
		return fBusy;
	}
}
