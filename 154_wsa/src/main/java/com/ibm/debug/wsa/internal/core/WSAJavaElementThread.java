package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.extensions.java.IJavaElementThread;
import com.ibm.debug.wsa.extensions.java.IJavaExitPoint;
import com.ibm.debug.wsa.extensions.java.IJavaMethod;
import com.ibm.debug.wsa.extensions.java.impl.JavaExitPointImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * Extension of debug entity "thread" which wraps an IJavaElementThread.
 */
public class WSAJavaElementThread extends WSAThread {


	// --- instance fields --- //

	private WSAJavaThread fJavaThread;

	private StackLocation fJavaEntryPoint = null;

	/**
	 * True once the element thread has reported that it is exiting
	 */
	private boolean fIsExiting = false;

	/**
	 * Current step request - null if not in a step
	 */
	private Integer fCurrentStepRequest = null;

	/**
	 * Guards addThreadElement so this thread is added to the parent Java thread at most once,
	 * although registration is tried in the constructor and on details 1 and 6.
	 */
	private boolean fIsRegistered = false;

	/**
	 * Last callout mode applied to the element thread, so setCalloutMode can skip repeated calls.
	 */
	private boolean fCalloutModeEnabled = false;

	// --- constants --- //

	/**
	 * Internal Java thread action
	 */
	private static final int ACTION_NONE = 0;
	/**
	 * The values rank the actions: handleDebugEvents keeps the highest one in a batch, so SUSPEND
	 * (4) beats SKIP (3), SUSPEND_ENTRY (2) and RESUME (1). Renumbering changes which action wins.
	 */
	private static final int ACTION_RESUME = 1;
	private static final int ACTION_SUSPEND_ENTRY = 2;
	private static final int ACTION_SKIP = 3;
	private static final int ACTION_SUSPEND = 4;

	// --- constructors --- //

	protected WSAJavaElementThread(
		IDebugTarget debugTarget,
		IThread subThread,
		WSAJavaThread javaThread) {

		super(debugTarget, subThread);
		fJavaThread = javaThread;

		// The sub thread starts with callout mode off, which matches the initial
		// fCalloutModeEnabled value.
		if (getJavaElementThread() != null) {
			getJavaElementThread().setCalloutMode(false);
		}

		disposeStackFrames();
		// A failure here is only logged, so construction still goes on to register the thread.
		try {
			computeStackFrames();
		} catch (DebugException de) {
			WSAUtils.logError(de);
		}

		registerJavaElementThread();
	}

	public void handleDebugEvents(DebugEvent[] events) {

		// Starts at ACTION_NONE, so an empty batch, or one with only CHANGE events, does nothing.
		int actionRequest = 0;
		for (int i = 0; i < events.length; i++) {

			DebugEvent event = events[i];
			WSAUtils.logText("Java Element Event: " + event);
			

			// Events that request nothing leave ACTION_NONE.
			int currentAction = 0;

			switch (event.getKind()) {

				case DebugEvent.SUSPEND :
					currentAction = ACTION_SUSPEND;
					break;

				case DebugEvent.CHANGE :
					refireEvent(event);
					break;

				case DebugEvent.MODEL_SPECIFIC :
					IJavaElementThread threadElement = getJavaElementThread();
					// The sub thread is not an element thread, so it is suspended rather than left
					// running.
					if (threadElement == null) {
						WSAUtils.logText("Error, got IJavaElementThread event but not an IJavaElementThread");
						currentAction = ACTION_SUSPEND;
						break;
					}

					// event details reported by the element thread
					switch (event.getDetail()) {

						// On detail 1 the thread registers, then stops at entry for a user
						// step-into or user request 5. Otherwise it resumes.
						case 1 :
							registerJavaElementThread();
							if ((fCurrentUserRequest == REQUEST_STEP_INTO)
								|| (fCurrentUserRequest == REQUEST_SUSPEND)) {
								currentAction = ACTION_SUSPEND_ENTRY;
							} else {
								currentAction = ACTION_RESUME;
							}
							break;

						// On detail 2 the thread is marked exiting and leaves the parent's element
						// list. It suspends if a step is pending or the user request is 5.
						case 2 :
							fIsExiting = true;
							fJavaThread.removeThreadElement(this);
							if ((isStepRequest())
								|| (fCurrentUserRequest == REQUEST_SUSPEND)) {
								currentAction = ACTION_SUSPEND;
							} else {
								currentAction = ACTION_RESUME;
							}
							doCleanup();
							break;

						case 3 :
							currentAction = ACTION_RESUME;
							break;

						// On detail 4, for a step-into or user request 5, a callout breakpoint is
						// set on the element thread's callout method before the thread resumes.
						case 4 :
							if ((fCurrentUserRequest == REQUEST_STEP_INTO)
								|| (fCurrentUserRequest == REQUEST_SUSPEND)) {
								IJavaMethod method = threadElement.getJavaCalloutMethod();
								fJavaThread.setCalloutBreakpoint(new JavaExitPointImpl(method, false));
							}
							currentAction = ACTION_RESUME;
							break;

						// On detail 5 during a step, the thread resumes while it still holds its
						// own step request and suspends once that request is gone.
						case 5 :
							if (isStepRequest()
								|| (fCurrentUserRequest == REQUEST_SUSPEND)) {
								if (fCurrentStepRequest != null) {
									currentAction = ACTION_RESUME;
								} else {
									currentAction = ACTION_SUSPEND;
								}
							} else {
								currentAction = ACTION_RESUME;
							}
							break;

						// On detail 6 the target decides from the step text whether to stop. If it
						// declines during a step-into, the thread steps out of the element instead
						// of running on.
						case 6 :
							registerJavaElementThread();

							String[] text = threadElement.getStepByStepText();
							boolean suspend = getWSAJavaDebugTarget().getStepIntoBehaviour(text);
							if (suspend) {
								currentAction = ACTION_SUSPEND;
							} else if (fCurrentUserRequest == REQUEST_STEP_INTO) {
								currentAction = ACTION_SKIP;
							} else {
								currentAction = ACTION_RESUME;
							}
							break;
					}
					break;
			}

			// Only the highest-ranked action across all events runs, and it runs once after the
			// loop.
			if (currentAction > actionRequest) {
				actionRequest = currentAction;
			}
		}
		doActionRequest(actionRequest);
	}

	private void doActionRequest(int actionRequest) {
		switch (actionRequest) {

			case ACTION_NONE :
				WSAUtils.logText("Java element ACTION_NONE");
				break;

			case ACTION_SUSPEND :
			case ACTION_SUSPEND_ENTRY :
				WSAUtils.logText("Java element ACTION_SUSPEND");
				// Forces the next computeStackFrames call to rebuild frames from the sub thread.
				// The step request is cleared before the parent is told about the suspend.
				fRefreshChildren = true;
				clearStepRequest();

				fJavaThread.threadElementSuspend(this);
				break;

			case ACTION_SKIP :
				WSAUtils.logText("Java element ACTION_SKIP");
				fJavaThread.stepOutOfThreadElement(this);
				break;

			case ACTION_RESUME :
				WSAUtils.logText("Java element ACTION_RESUME");
				doResume();
				break;

			// Not reached from handleDebugEvents, which only passes the constants above.
			default :
				WSAUtils.logText("ERROR: WSAJavaElementThread.handleDebugEvents() - unexpected action request");
		}
	}

	protected void registerJavaElementThread() {
		if (!fIsRegistered) {
			fIsRegistered = true;
			fJavaThread.addThreadElement(this);
		}
	}

	protected void setUserRequest(int userRequest) {
		fCurrentUserRequest = userRequest;
	}

	protected void setCalloutMode(boolean enable) {
		
		// The flag changes only after the mode was applied, so a thread that is not an element
		// thread keeps its old flag.
		if (fCalloutModeEnabled == enable) {
			return;
		}

		IJavaElementThread threadElement = getJavaElementThread();
		if (threadElement != null) {
			threadElement.setCalloutMode(enable);
			
			fCalloutModeEnabled = enable;
		}
	}

	protected boolean isExiting() {
		return fIsExiting;
	}

	/**
	 * Get the entry points reported by the element thread
	 * 
	 * @return IJavaMethod entry points, empty if the sub thread is not an
	 *         IJavaElementThread
	 */
	protected IJavaMethod[] getEntryPoints() {
		IJavaElementThread threadElement = getJavaElementThread();
		if (threadElement != null) {
			return threadElement.getEntryPoints();
		}
		
		return new IJavaMethod[0]; // return empty array
	}

	/**
	 * Get the list of exit points reported by the element thread
	 * 
	 * @return IJavaExitPoint[] exit points, empty if the sub thread is not an
	 *         IJavaElementThread
	 */
	protected IJavaExitPoint[] getExitPoints() {
		IJavaElementThread threadElement = getJavaElementThread();
		if (threadElement != null) {
			return threadElement.getExitPoints();
		}
		
		return new IJavaExitPoint[0];
	}
	
	protected String getThreadStateDetails() {
		String threadState = null;
		IJavaElementThread threadElement = getJavaElementThread();
		if (threadElement != null) {
			threadState = threadElement.getThreadStateDetails();
		}
		// null when the sub thread is not an element thread.
		return threadState;
	}
	
	protected void suspendImmediate() {
		IJavaElementThread elementThread = getJavaElementThread();
		if(elementThread != null){
			try {
				elementThread.suspendImmediate();
				// The step request is cleared only when the immediate suspend succeeded.
				clearStepRequest();
			} catch (CoreException e) {
				WSAUtils.logError(e);
			}			
		}
	}

	/**
	 * Set the java entry point
	 * 
	 * @param javaEntryPoint
	 */
	protected void setEntryPoint(StackLocation javaEntryPoint) {
		fJavaEntryPoint = javaEntryPoint;
	}

	/**
	 * Get the configured EntryPoint
	 * 
	 * @return StackLocation
	 */
	protected StackLocation getEntryPoint() {
		return fJavaEntryPoint;
	}

	/**
	 * Override parent method to use new stack frame objects
	 */
	protected List computeStackFrames() throws DebugException {

		// Frames are rebuilt only when a refresh was requested. Otherwise the cached list is
		// returned.
		if (fRefreshChildren) {
			refreshStackFrames();
		}
		
		return fStackFrames;
	}

	/**
	 * Rebuilds the stack frame list from the sub thread, reusing matching old frames
	 */
	private void refreshStackFrames() throws DebugException {
		// Save off the old children stack frame list
		if (fStackFrames != null && !fStackFrames.isEmpty()) {
			// The old list is kept only when it is non-empty, so an empty stack does not discard
			// frames that could be reused.
			fOldStackFrames = fStackFrames;
		}

		try {
			
			IStackFrame[] frames = fSubThread.getStackFrames();
			fStackFrames = new ArrayList(frames.length);

			for (int i = 0; i < frames.length; i++) {

				// The second argument is the depth counted from the bottom of the stack. With 5
				// frames, frames[0] gets 4 and frames[4] gets 0.
				WSAStackFrame oldStackFrame =
					(WSAStackFrame) findMatchingOldStackFrame(frames[i], frames.length - i - 1);

				WSAStackFrame stackFrame = null;

				if (oldStackFrame != null) {
					stackFrame = oldStackFrame;
				} else {
					stackFrame =
						new WSAJavaElementStackFrame(getDebugTarget(),
														fJavaThread);
				}

				// Reused frames are re-initialized with the new sub frame.
				stackFrame.initialize(frames[i]);
				fStackFrames.add(stackFrame);
			}
		} catch (DebugException e) {
			WSAUtils.logError(e);
			// On failure the thread shows no frames. The list is immutable.
			fStackFrames = Collections.EMPTY_LIST;
		}
	}

	/**
	 * Returns the sub thread as an IJavaElementThread
	 */
	private IJavaElementThread getJavaElementThread() {

		if (fSubThread instanceof IJavaElementThread) {
			return (IJavaElementThread) fSubThread;
		}

		return null;
	}

	/**
	 * Returns the parent Java thread
	 */
	protected WSAJavaThread getJavaThread() {
		return fJavaThread;
	}

	/**
	 * StepInto on this thread. If it is an IJavaElementThread then the step
	 * request is set on it and the sub thread is resumed.
	 * 
	 * @exception DebugException
	 *                if unable to perform the step
	 */
	public void stepInto() throws DebugException {

		try {
			IJavaElementThread threadElement = getJavaElementThread();
			if (threadElement != null) {
				// An element thread steps by taking a step request code (0 into, 1 over, 2 return)
				// and resuming. Any earlier request is cleared first so only one is pending.
				clearStepRequest();
				threadElement.setStepRequest(0, fSubThread.getStackFrames().length);
				// A non-null value marks a step in progress. It is checked on detail 5.
				fCurrentStepRequest = new Integer(0);

				fSubThread.resume();
			} else {
				fSubThread.stepInto();
			}
		} catch (CoreException e) {
			throw new DebugException(e.getStatus());
		}
	}

	/**
	 * StepOver on this thread. If it is an IJavaElementThread then the step
	 * request is set on it and the sub thread is resumed.
	 * 
	 * @exception DebugException
	 *                if unable to perform the step
	 */
	public void stepOver() throws DebugException {

		try {
			IJavaElementThread threadElement = getJavaElementThread();
			if (threadElement != null) {
				clearStepRequest();
				threadElement.setStepRequest(1, fSubThread.getStackFrames().length);
				fCurrentStepRequest = new Integer(1);

				fSubThread.resume();
			} else {
				fSubThread.stepOver();
			}
		} catch (CoreException e) {
			throw new DebugException(e.getStatus());
		}
	}

	/**
	 * StepReturn on this thread. If it is an IJavaElementThread then the step
	 * request is set on it and the sub thread is resumed.
	 * 
	 * @exception DebugException
	 *                if unable to perform the step
	 */
	public void stepReturn() throws DebugException {

		try {
			IJavaElementThread threadElement = getJavaElementThread();
			if (threadElement != null) {
				clearStepRequest();
				threadElement.setStepRequest(2, fSubThread.getStackFrames().length);
				fCurrentStepRequest = new Integer(2);

				fSubThread.resume();
			} else {
				fSubThread.stepReturn();
			}
		} catch (CoreException e) {
			throw new DebugException(e.getStatus());
		}
	}

	/**
	 * Clears any previously set step request
	 */
	protected void clearStepRequest() {
		try {
			IJavaElementThread threadElement = getJavaElementThread();
			if (threadElement != null) {
				threadElement.clearStepRequest();
			}

			// If clearing on the element thread throws, this local request stays set.
			fCurrentStepRequest = null;
		} catch (CoreException e) {
			WSAUtils.logError(e);
		}
	}

	/**
	 * Adapts to this thread, to what the superclass provides, or else to
	 * the wrapped sub thread
	 */
	public Object getAdapter(Class adapter) {

		// Lookup order is this class, then the superclass, then the wrapped sub thread.
		if (adapter == WSAJavaElementThread.class) {
			return this;
		}

		Object result = super.getAdapter(adapter);
		if (result != null) {
			return result;
		}

		return fSubThread.getAdapter(adapter);
	}
}
