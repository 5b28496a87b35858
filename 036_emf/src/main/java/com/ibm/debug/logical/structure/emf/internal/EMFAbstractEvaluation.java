/*
 * Runs one evaluation on a Java thread in the debug target and blocks the caller until one of
 * three things happens: the evaluation finishes, the thread or its target terminates, or the wait
 * is interrupted. Subclasses supply the work in runEvaluation and the two result methods.
 * doEvaluation queues a runnable on the thread; that runnable calls runEvaluation through
 * IJavaThread.runEvaluation, records any DebugException and wakes the waiting caller. A temporary
 * debug event listener also wakes the caller on termination. setEvaluationThread must be called
 * before doEvaluation, because fThread is dereferenced without a check.
 */
package com.ibm.debug.logical.structure.emf.internal;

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

/**
 * A wrapper for evaluations like field accesses and method invocations.
 * Useful since evaluations are asynchronous operations.
 */
public abstract class EMFAbstractEvaluation {
	protected IJavaThread fThread;
	private  boolean fComplete = false;
	private  DebugException fException = null;
	/**
	 * Set only by the queued runnable. It tells an evaluation that actually ran apart from a wait
	 * that was ended by termination, which sets only fComplete.
	 */
	private volatile boolean fEvaluated = false;
	
public void setEvaluationThread(IJavaThread thread) {
	fThread = thread;
}

/**
 * Method with code for the evaluation.
 */
protected abstract void runEvaluation() throws DebugException;

/**
 * The message that explains the evaluation error
 */
protected abstract String getErrorMessage(DebugException e);

/**
 * The result of a successful evaluation.
 */
protected abstract Object getEvaluationResult();

/**
 * The result of an evaluation that failed with an error or could not run.
 */
protected abstract Object getResultForInvalidState();

/**
 * Run an evaluation
 */
public Object doEvaluation() throws DebugException {

	// The instance itself is the monitor shared by the queued runnable, the event listener and the
	// waiting caller.
	final Object lock = this;
	final IEvaluationRunnable evaluation = new IEvaluationRunnable() {
		public void run(IJavaThread jthread, IProgressMonitor progressMonitor) throws DebugException {
			runEvaluation();
		}
	};
	
	Runnable runnable = new Runnable() {
		public void run() {
			try {
				// The final false asks that breakpoints not be hit while the evaluation runs.
				fThread.runEvaluation(evaluation, null, DebugEvent.EVALUATION, false);
			} catch (DebugException e) {
				String msg = getErrorMessage(e);
				EMFUtils.logText(msg);
				EMFUtils.logError(e);
				fException = e;
			}	
			// Both flags are set whether the evaluation succeeded or failed, so the waiter always
			// leaves its loop; a failure shows only through fException.
			synchronized(lock) {
				fEvaluated = true;
				fComplete = true;
				lock.notifyAll();
			}
		}
	};
	
	// Only queue the evaluation when the thread is neither stepping nor terminated.
	if (!fThread.isStepping() && !fThread.isTerminated()) {
		fThread.queueRunnable(runnable);
		IDebugEventSetListener listener= new IDebugEventSetListener() {
			public void handleDebugEvents(DebugEvent[] events) {
				doHandleDebugEvents(lock, events, this);
			}
		};
		
		DebugPlugin.getDefault().addDebugEventListener(listener);
		try {
			synchronized(lock) {
				while (!fComplete && !fThread.isTerminated()) {
					// The timeout makes the loop recheck isTerminated at least every two seconds,
					// even if no notification ever arrives.
					lock.wait(2000);
				}
			}
		} catch (InterruptedException e) {
			EMFUtils.logError(e);
			// Restores the interrupt status so that code further up the stack can still see it.
			Thread.currentThread().interrupt();
			return getResultForInvalidState();
		} finally {
			// The listener is removed on every path out of the wait, including the interrupt.
			DebugPlugin.getDefault().removeDebugEventListener(listener);
		}
		// For example, if the thread terminates before the runnable runs, the listener sets
		// fComplete while fEvaluated stays false, and the invalid-state result is returned.
		if (fException != null || !fEvaluated) {
			return getResultForInvalidState();
		} else {
			return getEvaluationResult();
		}
	} else {
		return getResultForInvalidState();
	}
}

private void doHandleDebugEvents(Object lock, DebugEvent[] events, IDebugEventSetListener listener) {
	for (int i = 0; i < events.length; i++) {
		Object evtSrc= events[i].getSource();
		boolean notify = false;
		// Only TERMINATE events wake the waiter. A target event matches when both sides adapt to
		// the same IJavaDebugTarget instance; a thread event matches when it adapts to fThread
		// itself.
		if (events[i].getKind() == DebugEvent.TERMINATE) {
			if (evtSrc instanceof IDebugTarget) {
				IJavaDebugTarget jTarget= ((IDebugTarget)evtSrc).getAdapter(IJavaDebugTarget.class);
				IJavaDebugTarget threadTarget= fThread.getAdapter(IJavaDebugTarget.class);
				if ( jTarget != null && threadTarget != null && jTarget == threadTarget ) {
					notify = true;
				}
			}  else if (evtSrc instanceof IThread) {
				IJavaThread jThread = ((IThread)evtSrc).getAdapter(IJavaThread.class);
				if (jThread != null && jThread == fThread ) {
					notify = true;
				}
			}	
		}
		if (notify) {
			synchronized(lock) {
				fComplete = true;
				lock.notifyAll();
			}	
		}
	}
}
}
