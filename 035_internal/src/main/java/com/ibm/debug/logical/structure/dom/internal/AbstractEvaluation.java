/*
 * Runs a JDT evaluation on a Java thread and blocks the caller until the work finishes or the
 * thread or its debug target terminates. Subclasses supply the work in runEvaluation, the result,
 * an error message and a fallback result. doEvaluation queues a Runnable on the thread that runs
 * runEvaluation as an implicit evaluation, then sets fComplete and notifies this instance. A debug
 * event listener can also end the wait on termination. setEvaluationThread must be called first,
 * because fThread is dereferenced throughout.
 */
package com.ibm.debug.logical.structure.dom.internal;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.debug.core.IEvaluationRunnable;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaThread;

public abstract class AbstractEvaluation
{
	/**
	 * Must be non-null before doEvaluation; subclasses may also use it in
	 * getResultForInvalidState.
	 */
	protected IJavaThread fThread;
	/**
	 * Written by the runnable and the event listener under the lock, and read by the waiting
	 * caller under the same lock; nothing resets it once set.
	 */
	private boolean fComplete   = false;
	/**
	 * Set only when the queued evaluation throws; checked after the wait to choose the fallback
	 * result.
	 */
	private DebugException fException = null;


	public void setEvaluationThread(IJavaThread thread)
	{
		fThread = thread;
	}


	/**
	 * Called inside the thread's evaluation; results should be kept in fields for
	 * getEvaluationResult to return.
	 */
	abstract protected void runEvaluation() throws DebugException;
	abstract protected String getErrorMessage(DebugException exception);
	abstract protected Object getEvaluationResult();
	abstract protected Object getResultForInvalidState();


	/**
	* Use this method to perform the evaluation.  Any JDT-specific code
	* must be executed in the runEvaluation method.  This method should:
	* - Set any result data for retrieval by the getEvaluationResult method.
	* - Create and log errors as necessary
	*
	* This method does not return until the evaluation is complete
	* or the thread has terminated.
	*/
	public Object doEvaluation() throws DebugException
	{
		// The instance itself is the monitor shared by the runnable, the event listener and the
		// waiting caller.
		final Object lock = this;

		final IEvaluationRunnable evaluation = new IEvaluationRunnable()
		{
			public void run(IJavaThread javaThread, IProgressMonitor monitor) throws DebugException
			{
				runEvaluation();
			}
		};

		Runnable runnable = new Runnable()
		{
			public void run()
			{
				try
				{
					// Null progress monitor; the final false asks JDT not to stop at breakpoints
					// hit during the evaluation.
					fThread.runEvaluation(evaluation, null, DebugEvent.EVALUATION_IMPLICIT, false);
				}
				catch (DebugException e)
				{
					String msg = getErrorMessage(e);
					DOMUtils.logText(msg);
					DOMUtils.logError(e);
					fException = e;
				}

				// Reached whether or not the call threw, so the waiter is released in both cases.
				synchronized (lock)
				{
					fComplete = true;
					lock.notifyAll();
				}
			}
		};
		
		// Checked before queueing, so a stepping or terminated thread gets the fallback and no
		// evaluation is started.
		if (fThread.isStepping() || fThread.isTerminated())
		{
			return getResultForInvalidState();
		}
		else
		{
			// The runnable executes on another thread, so the caller must wait below.
			fThread.queueRunnable(runnable);

			// Wait for complete or terminate events
			final IDebugEventSetListener listener = new IDebugEventSetListener()
			{
				public void handleDebugEvents(DebugEvent[] events)
				{
					doHandleDebugEvents(lock, events, this);
				}
			};
			// Registered after queueing; a termination missed before this point is still caught
			// because the loop also polls isTerminated.
			DebugPlugin.getDefault().addDebugEventListener(listener);
			try
			{
				synchronized (lock)
				{
					while (!fComplete && !fThread.isTerminated())
					{
						// The 2000 ms timeout rechecks isTerminated even without a notify, so the
						// loop exits within about two seconds of termination.
						lock.wait(2000);
					}
				}
			}
			catch (InterruptedException e)
			{
				DOMUtils.logError(e);
				// Restores the interrupt flag that wait cleared.
				Thread.currentThread().interrupt();
				return getResultForInvalidState();
			}
			finally
			{
				// Runs on every exit path, including the interrupted return.
				DebugPlugin.getDefault().removeDebugEventListener(listener);
			}

			// After termination, fException can be null while no result was set,
			// so getEvaluationResult must handle that case.
			if (fException != null)
			{
				return getResultForInvalidState();
			}
			else
			{
				return getEvaluationResult();
			}
		}
	}


	/**
	 * Ends the wait only for TERMINATE events whose source is fThread itself or the debug target
	 * fThread belongs to; all other events are ignored.
	 */
	private void doHandleDebugEvents(Object lock, DebugEvent[] events, IDebugEventSetListener listener)
	{
		for (int i = 0; i < events.length; i++)
		{
			Object evtSrc = events[i].getSource();
			boolean notify = false;

			if (events[i].getKind() == DebugEvent.TERMINATE)
			{
				if (evtSrc instanceof IDebugTarget)
				{
					IDebugTarget debugTarget = (IDebugTarget)evtSrc;
					// Both sides are adapted to IJavaDebugTarget and compared by identity.
					IJavaDebugTarget jTarget = debugTarget.getAdapter(IJavaDebugTarget.class);
					IJavaDebugTarget threadTarget = fThread.getAdapter(IJavaDebugTarget.class);

					if (jTarget != null && threadTarget != null)
					{
						if (jTarget == threadTarget)
						{
							notify = true;
						}
					}
				}
				else if (evtSrc instanceof IThread)
				{
					IJavaThread jThread = ((IThread)evtSrc).getAdapter(IJavaThread.class);

					if (jThread != null)
					{
						if (jThread == fThread)
						{
							notify = true;
						}
					}
				}
			}

			if (notify)
			{
				synchronized (lock)
				{
					fComplete = true;
					lock.notifyAll();
				}
			}
		}
	}
}
