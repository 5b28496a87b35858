package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepConnectionError;
import com.ibm.debug.pdt.internal.epdc.ERepConnectionTerminated;
import com.ibm.debug.pdt.internal.epdc.ERepError;
import com.ibm.debug.pdt.internal.epdc.ERepNotify;
import com.ibm.debug.pdt.internal.epdc.ERepRequestCancelled;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.LinkedList;

import org.eclipse.core.runtime.IStatus;

/**
 * Thread to read EPDC information from the debug engine. As reply records are
 * read, they are placed into a queue for processing.
 */
final class EPDCReadThread extends Thread {

	/**
	 * Cleared after a read failure or when the reply code at the end of the loop ends the session.
	 * run() finishes dispatching the current reply before it exits.
	 */
	private boolean fContinue = true;
	private InputStream fInputStream;
	private Socket fConnection;
	private EPDC_EngineSession fEngineSession;
	private volatile boolean fConnectionTerminated = false; // if true, we terminated the connection

	// Queue for requests and replies
	private LinkedList<EPDC_Request> fRequestQueue = new LinkedList<EPDC_Request>();
	/**
	 * Each queue is also its own lock and wait/notify monitor. Requests are matched to replies
	 * strictly in send order, so the head of the request queue is the oldest outstanding request.
	 */
	private LinkedList<EPDC_Reply> fReplyQueue = new LinkedList<EPDC_Reply>();

	EPDCReadThread(DebugEngine debugEngine) throws IOException
	{
		super("Read thread"); //$NON-NLS-1$
		// Daemon, so a read that is blocked on the socket does not keep the JVM alive.
		this.setDaemon(true);
		fEngineSession = debugEngine.getEngineSession();
		fInputStream = debugEngine.getConnection().getInputStream();
		fConnection = debugEngine.getConnection();
	}

	@Override
	public void run()
	{
		do
		{
			EPDC_Reply reply = null;

			try
			{
				// Blocking call
				reply = EPDC_Reply.decodeReplyStream(fInputStream, 0, fEngineSession, true);
			}
			catch (Exception e)
			{
				// When the debugger closed the connection itself, the read failure is expected. It
				// becomes a terminated reply and is not logged.
				if (fConnectionTerminated)
				{
					reply = new ERepConnectionTerminated(fEngineSession, e);
				}
				else
				{
					reply = new ERepConnectionError(fEngineSession, e);

					EPDC_Request request = getCurrentRequest();
					// A failure during another outstanding request is not logged here, because
					// that request receives the error reply below.
					if (request == null || request.isProgramTerminating())
					{
						PDTCoreUtils.logError(e);
					}
				}

				// Close the connection, since there was an error we won't be able to get anything from the engine
				try
				{
					fConnection.close();
				}
				catch (IOException ioe)
				{
				}

				// The synthesized reply still goes through the dispatch below, so any waiting
				// sender wakes up before the loop ends.
				fContinue = false;
			}

			// Notifications are unsolicited, so they never consume a pending request.
			if (reply instanceof ERepNotify)
			{
				queueReplyForProcessing(reply);
			}
			else
			{
				// Removes the oldest pending request. This pairing assumes the engine replies in
				// the order the requests were sent.
				EPDC_Request request = getRequest();
				if (request == null)
				{
					// No pending request found for this response
					if (!(reply instanceof ERepError))
					{
						PDTCoreUtils.logString(this, " Reply <" + reply.getDescription() + //$NON-NLS-1$
								"> is missing pending request", IStatus.WARNING); //$NON-NLS-1$
					}
					queueReplyForProcessing(reply);
				}
				else
				{
					// Now that we have read the reply, let the request know the reply
					// is available.
					synchronized (request)
					{
						// Cancelled under the request lock, so the timeout no longer fires once
						// the reply is attached.
						if (request.getTimerTask() != null)
						{
							request.getTimerTask().cancel();
						}
						if (!request.isMatchingReply(reply))
						{

							if (!(reply instanceof ERepError))
							{
								PDTCoreUtils.logString(this, " REQ:" + request.getDescription() + //$NON-NLS-1$
										" != REP:" + reply.getDescription(), IStatus.WARNING); //$NON-NLS-1$
							}
						}
						request.setReply(reply);
						reply.setRequest(request);

						// Queue for processing regardless of request to avoid dropping replies
						queueReplyForProcessing(reply);

						// This flag is the wait condition in internalProcessEPDCRequest. It is set
						// only after the reply is attached and queued.
						request._replyReceived = true;

						// Wake up any thread that may be waiting for the reply
						request.notify();
					}
				}
			}

			// If engine says it's terminating, don't expect any more replies
			if (reply.getReplyCode() == 42)
			{
				fContinue = false;
			}
		}
		while (fContinue);
	}

	/**
	 * The request processor also queues null here as a marker that breaks the reply processing
	 * loop.
	 */
	void queueReplyForProcessing(EPDC_Reply reply)
	{
		synchronized (fReplyQueue)
		{
			fReplyQueue.add(reply);

			// Wake up any thread that may be waiting for a reply to become available.
			fReplyQueue.notify();
		}
	}

	/**
	 * Retrieve the first reply from the queue. Wait until a reply becomes
	 * available.
	 * 
	 * @return <code>EPDC_Reply</code> from the queue
	 * @throws InterruptedException the thread is interrupted while waiting for a reply
	 */
	EPDC_Reply getReply() throws InterruptedException
	{
		synchronized (fReplyQueue)
		{
			while (fReplyQueue.isEmpty())
			{
				fReplyQueue.wait();
			}

			return fReplyQueue.removeFirst();
		}
	}

	/**
	 * Retrieve reply from the queue. If the queue is empty, wait for the first
	 * reply to become available. Otherwise return the reply for the request,
	 * or null if it is not in the queue.
	 * 
	 * @param request the request to match a reply to
	 * @return <code>EPDC_Reply</code> from the queue
	 * @throws InterruptedException the thread is interrupted while waiting for a reply
	 */
	EPDC_Reply getReply(EPDC_Request request) throws InterruptedException
	{
		synchronized (fReplyQueue)
		{
			if (fReplyQueue.isEmpty())
			{
				// The monitor is already held. It is reentrant, and wait() releases it while
				// blocking.
				return getReply();
			}
			else
			{
				// Try to find the reply in the queue
				int index = fReplyQueue.indexOf(request.getReply());
				// -1 when the request's reply is not in the queue, for example because another
				// thread already took it. The caller then gets null.
				return (index < 0) ? null : fReplyQueue.remove(index);
			}
		}
	}

	void addRequest(EPDC_Request request)
	{
		synchronized (fRequestQueue)
		{
			fRequestQueue.add(request);
		}
	}

	private EPDC_Request getRequest()
	{
		EPDC_Request request;

		synchronized (fRequestQueue)
		{
			// An empty queue gives null, which run() treats as a reply without a pending request.
			request = (fRequestQueue.isEmpty()) ? null : fRequestQueue.removeFirst();
		}

		return request;
	}

	EPDC_Request getCurrentRequest()
	{
		EPDC_Request request;

		synchronized (fRequestQueue)
		{
			// Peeks without removing. A long-running request at the head blocks new requests in
			// isAcceptingRequests.
			request = (fRequestQueue.isEmpty()) ? null : fRequestQueue.getFirst();
		}

		return request;
	}

	/**
	 * Called when program has terminated to cancel all pending requests so that
	 * none block from further processing.
	 */
	void cancelAllPendingRequsts()
	{
		synchronized (fRequestQueue)
		{
			// cancelRequest removes the last request, so cancel from the end
			while (!fRequestQueue.isEmpty())
			{
				cancelRequest(fRequestQueue.getLast());
			}
		}
	}

	void cancelRequest(EPDC_Request request)
	{
		synchronized (fRequestQueue)
		{
			// Remove the request from the queue
			if (!fRequestQueue.isEmpty())
			{
				// Only the most recently added request can be cancelled, such as one whose send
				// failed right after addRequest. On a mismatch the last request is still removed,
				// and only a warning is logged.
				EPDC_Request comparisonRequest = fRequestQueue.removeLast();
				if (comparisonRequest != request)
				{
					PDTCoreUtils.logString(this, "Cancelled request doesn't match last in the queue", //$NON-NLS-1$
							IStatus.WARNING);
				}
				else if (request != null)
				{
					// Simulate receiving reply for the request
					synchronized (request)
					{
						if (request.getTimerTask() != null)
						{
							request.getTimerTask().cancel();
						}
						// Builds the same request/reply link and wake-up as a real reply, so the
						// waiting sender returns; no reply processor takes this reply, so it is
						// processed as made.
						EPDC_Reply reply = new ERepRequestCancelled(fEngineSession);
						reply._processed = true;
						request.setReply(reply);
						reply.setRequest(request);
						request._replyReceived = true;
						request.notify();
					}
				}
			}
		}
	}

	/**
	 * Mark that the debugger has terminated the connection to the engine.
	 */
	void setConnectionTerminated()
	{
		// Must be set before the socket is closed, so the resulting read failure is reported as
		// terminated rather than as an error.
		fConnectionTerminated = true;
	}
}
