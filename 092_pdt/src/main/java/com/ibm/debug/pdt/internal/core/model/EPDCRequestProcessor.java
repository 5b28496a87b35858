package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.epdc.EPDC_Base;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.EPDC_Reply;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.ERepError;
import com.ibm.debug.pdt.internal.epdc.ERepRequestCancelled;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.runtime.IStatus;

/**
 * Class for processing requests that get sent TO the object being debugged.
 * This class is responsible for making sure only one request is processed at a
 * time, and that any waiting threads are properly notified.
 * <p>
 * Since requests may arrive from different threads, the one object being debugged
 * MUST have a separate request processor to handling all of the requests which will 
 * be sent to that one object. It is working on this "assumption" which allows us to 
 * serialize all of the requests correctly.
 */
public final class EPDCRequestProcessor
{
	private DebugEngine fDebugEngine;
	private EPDC_EngineSession fEngineSession;
	private EPDCReadThread fReadThread;
	private EPDCReplyProcessor fReplyProcessor;
	/**
	 * Serializes requests sent through internalProcessEPDCRequest. It is always released in the
	 * finally block.
	 */
	private SemaphoreRequest fRequestSemaphore = new SemaphoreRequest(this);
	private boolean fSupportsASYNC = false;
	// After program terminates, only process
	// requests that are flagged to be processed in this case
	private volatile boolean fAllowProgramRequests = true;

	private Socket fSocket;
	private Timer fTimer;
	private BufferedOutputStream fBufferedOutputStream;
	/**
	 * 0 means no group holds the processor. Writes happen under fGroupIdLock, while getGroupId
	 * reads without it.
	 */
	private volatile Integer fGroupId = 0;
	final private Object fGroupIdLock = new Object();

	public EPDCRequestProcessor(DebugEngine debugEngine) throws IOException
	{
		fDebugEngine = debugEngine;
		fEngineSession = fDebugEngine.getEngineSession();
		fSupportsASYNC = fEngineSession.supportsAsync();
		fSocket = debugEngine.getConnection();
		fBufferedOutputStream = new BufferedOutputStream(fSocket.getOutputStream());
		fReadThread = new EPDCReadThread(fDebugEngine);
		fReplyProcessor = new EPDCReplyProcessor(this, fReadThread);

		// Both threads must be running before any request is sent. canProcess rejects requests
		// once either thread has died.
		fReadThread.start();
		fReplyProcessor.start();

		fTimer = new Timer(true);
	}

	/**
	 * Process the given request immediately. If another long running request
	 * is currently outstanding, this request is 'interleaved' and sent directly 
	 * to the debug engine for processing and will not be queued.
	 */
	protected void processImmediateEPDCRequest(EPDC_Request request, int threadID) throws EngineRequestException
	{
		if (PDTCorePlugin.fModelEPDC)
		{
			PDTCoreUtils.logString(this, String.format(".processImmediateEPDCRequest(%s)", EPDC_Base.getClassName(request))); //$NON-NLS-1$
		}

		// Checked before interleaving, so a dead connection or a terminated program throws instead
		// of writing to the socket.
		canProcess(request);

		// While a long-running request is outstanding, the immediate request skips the semaphore,
		// and its reply is not waited for here.
		if (!isAcceptingRequests(false))
		{
			try
			{
				if (fSupportsASYNC)
				{
					// Add request to queue so that we can match up replies with 
					// asynchronous responses
					fReadThread.addRequest(request);
				}

				request.send(fBufferedOutputStream);
			}
			catch (Exception excp)
			{
				// Any failure, including one from addRequest, is reported as a connection failure.
				throw new EngineConnectionException(excp);
			}
		}
		else
		{
			processEPDCRequest(request, threadID);
		}
	}

	/** 
	 * Process the request for the current process and return the corresponding reply if expected.
	 */
	protected EPDC_Reply processEPDCRequest(EPDC_Request request, int threadID) throws EngineRequestException
	{
		return internalProcessEPDCRequest(request, threadID);
	}

	private EPDC_Reply internalProcessEPDCRequest(EPDC_Request request, int threadID) throws EngineRequestException
	{
		if (PDTCorePlugin.fModelEPDC)
		{
			PDTCoreUtils.logString(this, String.format(".processEPDCRequest(%s %s)", EPDC_Base.getClassName(request), //$NON-NLS-1$
					request.isImmediate() ? "<IMMEDIATE>" : "<LONG_RUNNING>")); //$NON-NLS-1$ //$NON-NLS-2$			
		}

		if (PDTCorePlugin.fEPDCRequestOnMainThread)
		{
			logRequestOnUIThread(request);
		}

		request.setThreadID(threadID);

		try
		{
			// If currently busy, then wait our turn
			// and then mark as busy again
			fRequestSemaphore.waitIfBusy(request);

			// Checked again after waiting, because the program may have terminated or the
			// connection dropped while this thread was blocked.
			canProcess(request);

			sendRequest(request);

			// This synchronized block will force threads to wait
			// if the reply has not already come back.
			synchronized (request)
			{
				// Loops because the timer task can notify without a reply when the engine keeps
				// waiting. A new timer is then scheduled on each pass.
				while (!request._replyReceived)
				{
					if (request.isImmediate() && fEngineSession.getConnectionTimeout() > 0)
					{
						// The session is configured to use a connection timeout.
						// If this immediate request has not received a reply within
						// the timeout, the timer task either keeps waiting, cancels
						// the request or closes the socket connection.
						EPDCTimerTask timerTask = new EPDCTimerTask(request, fSocket, fReadThread);
						request.setTimerTask(timerTask);
						// Timer delays are in milliseconds.
						fTimer.schedule(timerTask, fEngineSession.getConnectionTimeout());
					}
					request.wait();
				}
			}

			if (request.isProgramTerminating())
			{
				// Engine does not allow any more requests after terminating
				fAllowProgramRequests = false;
			}
			else if (request.isProgramStarting())
			{
				// Engine allows requests again after program starts
				fAllowProgramRequests = true;
			}
		}
		catch (EngineRequestException e)
		{
			throw e;
		}
		catch (InterruptedException e)
		{
			PDTCoreUtils.logString(this, "Wait interrupted but was not expected", IStatus.WARNING, e); //$NON-NLS-1$
			throw new EngineConnectionException(e);
		}
		finally
		{
			// Released even on failure, so the next request is not blocked. The reply is fetched
			// after release, so later requests may be sent while this reply is still being
			// processed.
			fRequestSemaphore.release();
		}

		// Retrieve reply once it has been processed
		EPDC_Reply reply = getProcessedReply(request);

		// Only return code 0 succeeds. Every other code throws, so callers receive only successful
		// replies.
		switch (reply.getReturnCode())
		{
			case 0:
				break;
			case 996:
				throw new RequestCanceledException(reply);
			case 997:
				throw new EngineConnectionTerminatedException();
			case 998:
				throw new EngineConnectionException();
			default:
				throw new EngineRequestErrorException(reply);
		}
		return reply;
	}

	protected void sendRequest(EPDC_Request request) throws EngineConnectionException
	{
		// Add this request to the queue, even though
		// we haven't submited this request yet. This is
		// on purpose so that the read thread will not miss the
		// reply that will be coming shortly.
		fReadThread.addRequest(request);

		try
		{
			request.send(fBufferedOutputStream);
		}
		catch (IOException exp)
		{
			// Removes the request that was just added. cancelRequest only removes the last queued
			// request.
			fReadThread.cancelRequest(request);
			throw new EngineConnectionException(exp);
		}
	}

	protected EPDC_Reply getProcessedReply(EPDC_Request request) throws EngineRequestException
	{
		EPDC_Reply reply = null;

		try
		{
			// Unless the caller is the reply processor thread, wait for that
			// thread to process the reply.
			if (!Thread.currentThread().equals(fReplyProcessor))
			{
				reply = request.getReply();

				if (reply.isProgramTerminating())
				{
					// Engine does not allow any more requests after terminating
					fAllowProgramRequests = false;
				}

				// If reply processing is not complete, then wait for
				// the reply processor thread to finish up
				synchronized (reply)
				{
					while (!reply._processed)
					{
						reply.wait();
					}
				}
			}
			else
			{
				// Running on the reply processor thread, so take the reply from the queue and process it here
				reply = fReadThread.getReply(request);
				fReplyProcessor.updateModel(reply, true);
				if (reply instanceof ERepError || reply == null || reply.getReplyCode() == 42)
				{
					// Break out of request processing loop
					fReadThread.queueReplyForProcessing(null);

					// Engine does not allow any more requests after terminating
					fAllowProgramRequests = false;
					if (reply == null)
					{
						throw new EngineRequestProgramTerminatedException();
					}
				}
				reply._processed = true;
			}
		}
		catch (EngineRequestException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure, such as an interrupt or a null reply, becomes a connection
			// exception.
			throw new EngineConnectionException(e);
		}

		return reply;
	}

	/**
	 * Return whether or not this object can accept another request, i.e. no
	 * long running request is pending.
	 * 
	 * @return true if can accept another request, false otherwise
	 */
	public final boolean isAcceptingRequests()
	{
		return isAcceptingRequests(PDTCorePlugin.fLogEPDCBusy);
	}

	/**
	 * Return whether or not this object can accept another request, i.e. no
	 * long running request is pending.
	 * 
	 * @param doLogging if true, log a message if process is already dealing with a 
	 *            long running request
	 * @return true if can accept another request, false otherwise
	 */
	final synchronized boolean isAcceptingRequests(boolean doLogging)
	{
		if ((fReadThread == null) || (fReplyProcessor == null))
			return false;

		EPDC_Request request = fReadThread.getCurrentRequest();
		// Only a long-running request at the head of the queue blocks. Immediate requests do not.
		if ((request != null) && !request.isImmediate())
		{
			if (doLogging)
			{
				PDTCoreUtils.logError(new Exception(" Not accepting requests")); //$NON-NLS-1$
			}
			return false;
		}
		return true;
	}

	private void canProcess(EPDC_Request request) throws EngineRequestException
	{
		// First make sure the connection to the engine and the processing threads are alive
		boolean canProcess = fDebugEngine.isConnected() && fReadThread.isAlive() && fReplyProcessor.isAlive();
		if (!canProcess)
		{
			throw new EngineConnectionException();
		}

		// Then make sure the request is allowed to be sent
		canProcess = fAllowProgramRequests || request.isValidAfterProgramTerminate();
		if (!canProcess)
		{
			throw new EngineRequestProgramTerminatedException();
		}
	}

	/**
	 * Called when program has terminated so that no more requests are processed.
	 */
	public void setProgramTerminating()
	{
		// The flag is set first, so no new request passes canProcess while pending requests
		// receive cancelled replies.
		fAllowProgramRequests = false;

		// Cancel any requests still pending
		fReadThread.cancelAllPendingRequsts();
	}

	/**
	 * Return whether or not the BUSY semaphore is in idle state indicating
	 * that no requests are being processed and the process can accept
	 * another asynchronous request.
	 * 
	 * @return true if BUSY semaphore is idle, false otherwise
	 */
	public final boolean isIdle()
	{
		return isIdle(PDTCorePlugin.fLogEPDCBusy);
	}

	/**
	 * Return whether or not the BUSY semaphore is in idle state indicating
	 * that no requests are being processed and the process can accept
	 * another asynchronous request.
	 * 
	 * @param doLogging if true, log a busy message
	 * @return true if BUSY semaphore is idle, false otherwise
	 */
	private final boolean isIdle(boolean doLogging)
	{
		boolean busy = fRequestSemaphore.isBusy();
		// Logs only when doLogging is set and the processor is busy.
		if (doLogging && busy)
		{
			PDTCoreUtils.logError(new Exception(" Not accepting ASYNC requests")); //$NON-NLS-1$
		}

		return !busy;
	}

	/**
	 * Return the debug engine of this request processor
	 */
	protected DebugEngine getDebugEngine()
	{
		return fDebugEngine;
	}

	/**
	 * Notify the Request Processor that the connection has been terminated
	 */
	public void setConnectionTerminated()
	{
		if (fReadThread != null)
		{
			fReadThread.setConnectionTerminated();
		}
	}

	protected void cleanup()
	{
		if (fTimer != null)
		{
			fTimer.cancel();
		}
		// Closing the socket makes the read thread's blocking read fail, which ends its loop.
		if (fReadThread != null)
		{
			try
			{
				fSocket.close();
			}
			catch (IOException e)
			{
				// ignore
			}
		}
	}

	private void logRequestOnUIThread(EPDC_Request request)
	{
		Thread t = Thread.currentThread();
		// Detection relies only on the thread name "main".
		if (t.getName().equals("main")) //$NON-NLS-1$
		{
			String errMsg = "Running on main thread -> " + request.toString(); //$NON-NLS-1$
			Exception e = new Exception(errMsg);
			e.setStackTrace(t.getStackTrace());
			PDTCoreUtils.logError(e);
		}
	}

	/**
	 * Attempts to lock the request processor to a specified group.
	 * 
	 * @param groupId the value which will determine the lock
	 * @return boolean value indicating whether the lock took place or not
	 */
	public boolean startGroupRequest(int groupId)
	{
		synchronized (fGroupIdLock)
		{
			// Check if another group request is pending
			if (fGroupId != 0)
			{
				PDTCoreUtils.logString(this, "Start group request (" + groupId + ") rejected because of pending group (" //$NON-NLS-1$//$NON-NLS-2$
						+ fGroupId + ")"); //$NON-NLS-1$
				return false;
			}

			// Lock the request processor to this group
			fGroupId = groupId;
			return true;
		}
	}

	/**
	 * Ends a group request that is matched to the group id specified below.
	 * If the group id does not match the value from {@link #startGroupRequest(int)}, 
	 * then only a message is logged.
	 * 
	 * @param groupId the value which will unlock the request processor.
	 */
	public void endGroupRequest(int groupId)
	{
		synchronized (fGroupIdLock)
		{
			// A mismatched id leaves the current group in place.
			if (groupId == fGroupId)
			{
				fGroupId = 0;
			}
			else
			{
				PDTCoreUtils.logString(this, "End group request (" + groupId + ") doesn't match pending group id (" //$NON-NLS-1$//$NON-NLS-2$
						+ fGroupId + ")"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Returns the current group request id value.
	 * 
	 * @return the value of the current group request id
	 */
	int getGroupId()
	{
		return fGroupId;
	}

	/**
	 * Class used to timeout requests which have been waiting too long for a reply. If the RequestProcessor
	 * does not receive a reply within the specified timeout, then the request is cancelled or the
	 * connection is closed.
	 */
	class EPDCTimerTask extends TimerTask
	{
		private EPDC_Request fRequest;
		private Socket fSocket;
		private EPDCReadThread fReadThread;
		private boolean fRequestOnUIThread;

		EPDCTimerTask(EPDC_Request request, Socket socket, EPDCReadThread readThread)
		{
			fSocket = socket;
			fRequest = request;
			fReadThread = readThread;
			Thread t = Thread.currentThread();
			// Captured at construction, which runs on the thread that sends the request and waits
			// for it.
			fRequestOnUIThread = (t.getName().equals("main")); //$NON-NLS-1$
		}

		@Override
		public void run()
		{
			// The reply may have arrived before the task ran.
			if (fRequest._replyReceived)
			{
				return;
			}

			// If not on UI thread, then notify request processor that timer has expired
			if ((fRequestOnUIThread == false) && fDebugEngine.continueWaiting())
			{
				synchronized (fRequest)
				{
					fRequest.notify();
				}
				return;
			}

			// Check to see if the reply has just come in
			if (fRequest._replyReceived)
			{
				return;
			}

			// Attempt to cancel this request and continue processing
			// if engine session supports ASYNC and the request may be
			// cancelled on timeout
			if (fRequestOnUIThread && fDebugEngine.getEngineSession().supportsAsync() && fRequest.isCancelOnTimeout())
			{
				synchronized (fRequest)
				{
					PDTCoreUtils.logString(this, "Canceling, timeout reached for request: " + fRequest.getDescription()); //$NON-NLS-1$

					fRequest.setReply(new ERepRequestCancelled(fDebugEngine.getEngineSession()));
					fRequest._replyReceived = true;
					fRequest.notify();
				}
			}
			else
			{
				try
				{
					if (fRequestOnUIThread)
					{
						PDTCoreUtils.logString(this, "Debug session terminated due to request timeout for request: " //$NON-NLS-1$
								+ fRequest.getDescription());
					}

					// Terminate session by closing socket
					fReadThread.setConnectionTerminated();
					fSocket.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}
}
