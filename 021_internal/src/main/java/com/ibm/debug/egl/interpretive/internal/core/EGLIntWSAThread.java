/*
 * Adapts an EGL interpretive engine thread to the Java-element thread interface. Entry points,
 * exit points and the current callout method are built from string arrays the engine supplies, and
 * frames are created as EGLIntWSAStackFrame. handleEngineEvent overrides several engine event
 * kinds to track callout state, pending step requests and suspend type, and passes every other
 * kind to EGLIntThread. handlePendingStepRequest turns a recorded request into an engine step, or
 * into a stored converse command while a TUI converse is running. Event kind 12 sets the callout
 * method and kind 11 clears it, and this drives isInCallout and clearStepRequest.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.wsa.extensions.java.IJavaElementThread;
import com.ibm.debug.wsa.extensions.java.IJavaExitPoint;
import com.ibm.debug.wsa.extensions.java.IJavaMethod;
import com.ibm.debug.wsa.extensions.java.IJavaThreadDescriptor;
import com.ibm.debug.wsa.extensions.java.impl.JavaExitPointImpl;
import com.ibm.debug.wsa.extensions.java.impl.JavaMethodImpl;
import com.ibm.debug.wsa.extensions.java.impl.JavaThreadDescriptorImpl;
import com.ibm.etools.egl.debug.interpretive.EGLDebugEngine;
import com.ibm.etools.egl.debug.interpretive.EGLEngineEvent;
import com.ibm.etools.egl.debug.interpretive.EGLEngineStackFrame;
import com.ibm.etools.egl.interpreter.communications.commands.StepIntoCommand;
import com.ibm.etools.egl.interpreter.communications.commands.StepOverCommand;
import com.ibm.etools.egl.interpreter.communications.commands.StepReturnCommand;
import com.ibm.etools.egl.interpreter.communications.commands.SuspendCommand;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * EGL interpretive {@link IJavaElementThread} implementation for WSA environment.
 * Translates from egl-specific states (e.g. stack frames)
 * to WSA debug model presentation (plug-in) friendly structures
 *
 */
public class EGLIntWSAThread extends EGLIntThread implements IJavaElementThread
{
	/**
	 * Built on first request from the engine's thread name and thread group name, then reused.
	 */
	private IJavaThreadDescriptor fThreadDescriptor;
	/**
	 * Non-null from event kind 12 until event kind 11; isInCallout reports exactly this.
	 */
	private IJavaMethod fJavaCalloutMethod;
	/**
	 * Set when clearStepRequest runs during a callout and reset by event kind 12; event kind 11
	 * reads it to decide whether to synthesize a suspend.
	 */
	private boolean fStoppedInCallout;
	
	public EGLIntWSAThread(IDebugTarget parent, EGLDebugEngine engine){
		super(parent, engine);
	}

	
	/**
	 * Create WSA-specific {@link EGLIntWSAStackFrame}
	 */
	protected EGLIntStackFrame createStackFrame(EGLIntThread parent, EGLEngineStackFrame engineFrame, 
											 EGLIntDebugTarget target)
	{
		return new EGLIntWSAStackFrame(parent, engineFrame, target);
	}

	public IJavaMethod[] getEntryPoints()
	{		
		IJavaMethod[] jms = null;
		
		// A null array from the engine yields an empty result; otherwise there is exactly one
		// entry point.
		String[] engineValues = fEngine.getJavaEntryPoint();
		if ((engineValues == null)) {
			jms = new IJavaMethod[0];
		} else {
			 jms = new IJavaMethod[1];
			jms[0] = createJavaMethodObject(engineValues);
		}
		
		return jms;
	}

	public IJavaExitPoint[] getExitPoints()
	{
		// Reads the same engine array that event kind 12 uses to build the callout method.
		String[] engineValues = fEngine.getJavaExitPoint();

		if (engineValues == null) {
			return new IJavaExitPoint[0];
		}
		
		IJavaMethod jm = createJavaMethodObject(engineValues);
		IJavaExitPoint[] jep = new IJavaExitPoint[1];
		jep[0] = new JavaExitPointImpl(jm, true);
		return jep;
	}
    
    /**
     * Parse an array engine values into class file, class name, method name, and parm
     * signatures.
     */
	private JavaMethodImpl createJavaMethodObject(String[] parts)
	{		
		// At least three entries are needed, because the first three are passed through unchanged
		// and parts[0] to parts[2] are read on every non-null call.
		if (parts == null)
		{
			return null;
		}

		String[] args = null;
		// Entries after the third become parameter signatures with dots turned into slashes. For
		// example, {a, b, c, "java.lang.String"} gives args {"java/lang/String"}. With exactly
		// three entries, args stays null.
		if (parts.length > 3)
		{
			args = new String[parts.length-3];
			for(int i = 0; i < parts.length-3; i++){
				args[i] = parts[i+3].replace('.', '/');
			}
		}

		return new JavaMethodImpl(parts[0], parts[1], parts[2], args);	
	}
	
	public IJavaMethod getJavaCalloutMethod()
	{	
		return fJavaCalloutMethod;
	}
		

	public IJavaThreadDescriptor getJavaThreadDescriptor()
	{
		if (fThreadDescriptor == null)
		{
			fThreadDescriptor = new JavaThreadDescriptorImpl(fEngine.getThreadName(), fEngine.getThreadGroupName());
		}
			
		return fThreadDescriptor;
	}
	
	
	/** 
	 * Returns the reference to the current state of this thread for step-by-step processing.
	 */
	public String[] getStepByStepText()
	{
		// The second entry stays empty when the thread has no top frame.
		String[] text = new String[2];
		text[0] = EGLIntMessages.egl_thread_step_by_step_message;
		text[1] = ""; //$NON-NLS-1$
		
		EGLIntStackFrame frame = (EGLIntStackFrame) getTopStackFrame();
		if (frame != null)
		{
			text[1] = frame.getProgramName();
		}
		return text;
	}

	/**
	 * Records a pending step request.
	 */
	public void setStepRequest(int request, int depth) throws CoreException
	{
		fPendingStepRequest = request;
		fPendingStepDepth = depth;
		// Clears the flag that suspendImmediate sets, so the next suspend event is handled rather
		// than ignored.
		fIgnoreNextSuspendEvent = false;
	}
	
	public boolean isInCallout() {
		if (fJavaCalloutMethod != null) 
			return true;
		else
			return false;
	}

	/**
	 * Clean up step request data, suspend
	 */
	public void clearStepRequest() throws CoreException
	{
		// requests numbered 100 and above are kept
		if (fPendingStepRequest != null && fPendingStepRequest.intValue() < 100)
		{
			// Only requests below 100 are dropped. For example, 101, recorded by event kind 3,
			// survives so that handlePendingStepRequest can still act on it.
			fPendingStepRequest = null;
			fPendingStepDepth = null;
		}
		// Records that a stop happened inside the callout, which stops event kind 11 from
		// synthesizing an extra suspend.
		if (isInCallout())
			fStoppedInCallout = true;
	}

	public void setCalloutMode(boolean enable) {
		return;
	}

	/**
	 * @see com.ibm.debug.egl.interpretive.internal.core.EGLIntThread#handleEngineEvent(com.ibm.etools.egl.debug.interpretive.EGLEngineEvent)
	 *
	 * Only a few events are different - see EGLIntThread for that code
	 */
	public void handleEngineEvent(EGLEngineEvent event) {
		
		switch(event.getKind()) {
			case 0:
				// Adopts the event's engine, sets suspend type 1, drops any pending step and asks
				// the target to stop its listener.
				fEngine = event.getEngine();
				fSuperSuspendType = 1;
				fPendingStepRequest = null;
				fPendingStepDepth = null;
				getEGLDebugTarget().tellListenerToStop();
				break;
			case 3:
				// Only after setSuspended has sent the suspend entry does this record request 101
				// at depth 0, which handlePendingStepRequest later turns into terminate.
				if(fSuspendEntrySent) {
					fSuperSuspendType = 2;
					fPendingStepRequest = new Integer(101);
					fPendingStepDepth = new Integer(0);
					fState = 2;
					fireModelSpecificEvent(2);
				} else {
					// Engine sent session end but we haven't done a resume entry yet.
					fEngine.terminate();
				}
				break;
				
			case 4:
				// Sets state 4 and drops the pending step before cleanup.
				fState = 4;
				fPendingStepRequest = null;
				fPendingStepDepth = null;
				doCleanup();
				break;
				
			case 11:
				fNeedExitEntryResume = true;
				// Only acts while a callout is recorded; otherwise this kind just sets
				// fNeedExitEntryResume.
				if (fJavaCalloutMethod != null) {
					boolean needFakeSuspendEvent = false;
					fJavaCalloutMethod = null;
					
					// A suspend is synthesized only when nothing stopped inside the callout and
					// the pending request is 0, which handlePendingStepRequest treats as step
					// into.
					if (!fStoppedInCallout && fPendingStepRequest != null && fPendingStepRequest.intValue() == 0)
						needFakeSuspendEvent = true;
					setInternalSuspend();
					fEngine.wakeUp();
					fireEventSet(new DebugEvent[] {newModelSpecificEvent(5, null)});
					if (needFakeSuspendEvent) {
						fRefreshChildren = true;
						fPendingStepRequest = null;
						fPendingStepDepth = null;
						// Frames must be current before setSuspended fires its events, so
						// fRefreshChildren is set and the refresh happens first.
						refreshStackFrames(); //force refresh of stack frames before setSuspended()
						setSuspended();
					} 

				}
				break;

			case 12:
				fStoppedInCallout = false;
				fNeedExitEntryResume = true;
				// Resets fStoppedInCallout for the new callout, then builds the callout method
				// from the engine's exit point before suspending internally and firing model event
				// 4.
				String[] javaexit = fEngine.getJavaExitPoint();
				fJavaCalloutMethod = createJavaMethodObject(javaexit);
				setInternalSuspend();
				fNeedEngineWakeUp = true;
				fireEventSet(new DebugEvent[] {newModelSpecificEvent(4, null)});
				break;
				
			case 14:
			{
				fireEventSet(new DebugEvent[] {newModelSpecificEvent(7, null)});
				break;
			}
			case 18:
			{
				// The converse has finished, so the step stored while conversing is handed to the
				// engine. The next resume is ignored only when that command is the SuspendCommand
				// singleton.
				fConversingTUI = false;
				fIgnoreNextResume = fConverseCommand == SuspendCommand.singleton;
				getEngine().setConverseCommand(fConverseCommand);
				fConverseCommand = null;
				fireEventSet(new DebugEvent[] {newModelSpecificEvent(7, null)});
				break;
			}
			default:
				// see if EGLIntThread can handle it
				super.handleEngineEvent(event);
				break;
		}	
	}
		
		
	/**
	 * Evaluates and handles a pending step request.
	 */
	protected void handlePendingStepRequest() throws DebugException {
		// Requires a non-null pending request, since intValue is called without a check.
		switch(fPendingStepRequest.intValue()) {
			case 0:
				// While a TUI converse is in progress, the step is only stored as
				// fConverseCommand, and event kind 18 delivers it.
				if (fConversingTUI)
					fConverseCommand = StepIntoCommand.singleton;
				else
					stepInto();
				break;
			case 1:
				EGLIntStackFrame frame;
				// The depth selects the frame when it is inside the stack; a null or out-of-range
				// depth falls back to the top frame. For example, depth 1 with 3 frames uses frame
				// 1, and depth 5 uses the top frame.
				if (fPendingStepDepth != null && fPendingStepDepth.intValue() < getStackFrames().length)
					frame = (EGLIntStackFrame) getStackFrames()[fPendingStepDepth.intValue()];
				else 
					frame = (EGLIntStackFrame) getTopStackFrame();
				if (fConversingTUI)
					fConverseCommand = new StepOverCommand(frame.getEngineStackFrame().getFrameId());
				else
					stepOver(frame);
				break;
			case 2:
				if (fPendingStepDepth != null && fPendingStepDepth.intValue() < getStackFrames().length)
					frame = (EGLIntStackFrame) getStackFrames()[fPendingStepDepth.intValue()];
				else 
					frame = (EGLIntStackFrame) getTopStackFrame();
				if (fConversingTUI)
					fConverseCommand = new StepReturnCommand(frame.getEngineStackFrame().getFrameId());
				else
					stepReturn(frame);
				break;
			// Request 101 comes from event kind 3 and ends the thread.
			case 101:
				try {
					terminate();
				} catch(DebugException e) {}
				break;
			default:
				// see if super can handle it
				super.handlePendingStepRequest();
				break;
		}
	}	
	
	/**
	 * Marks the thread suspended; the first time, the suspend entry event is fired as well.
	 */
	protected void setSuspended(int detail)
	{
		setSuspendState();

		// Only the first suspend sends model event 1 plus an UNSPECIFIED suspend;
		// fSuspendEntrySent also controls how event kind 3 is handled.
		if (!fSuspendEntrySent) {
			fSuspendEntrySent = true;
			fireEventSet(new DebugEvent[] { newModelSpecificEvent(1,
					null), newSuspendEvent(DebugEvent.UNSPECIFIED) });
		}
		
		// Now we can fire the required details
		fireSuspendEvent(detail);
	}
	

	/**
	 * Suspends the engine immediately.
	 */
	public void suspendImmediate() throws CoreException {
		// Set before the engine is suspended so the resulting suspend event is ignored;
		// setStepRequest clears it again.
		fIgnoreNextSuspendEvent = true;
		setSuspendState();

		getEngine().suspend();
	}
		
	/**
	 * Terminates the engine unless already terminated.
	 * 
	 * @see org.eclipse.debug.core.model.ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		// Does nothing once the thread reports it is terminated.
		if (!isTerminated()) {
			getEngine().terminate();
		}
	}
	
	/**
	 * Gets the type of suspend event.
	 */
	public int getSuspendType() {	
		// Event kind 0 sets this to 1 and event kind 3 sets it to 2.
		return fSuperSuspendType;
	}
	
	/**
	 * Gets the thread state detail.
	 * 
	 * @return String details about the state of the thread
	 */
	public String getThreadStateDetails() {
		// Only states 1 and 5 have detail text; every other state gives null.
		switch(fState) {
			case 1:
				return EGLIntMessages.egl_thread_state_stepping;
			case 5:
				return EGLIntMessages.egl_thread_state_conversing;
			default:
				return null;
		}		
	}
	
	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(Class)
	 */
	public Object getAdapter(Class adapter) {

		// The thread, its top frame and its debug target are each reachable through their WSA
		// class, and the thread also through IJavaElementThread.
		if (adapter == EGLIntWSAThread.class || adapter == IJavaElementThread.class) {
			return this;
		} else if (adapter == EGLIntWSAStackFrame.class) {
			return getTopStackFrame();
		} else if (adapter == EGLIntWSADebugTarget.class) {
			return getDebugTarget();
		} else
			return super.getAdapter(adapter);
	}
	
	/**
	 * @see EGLIntWSADebugTarget#getModelIdentifier()
	 */
	public String getModelIdentifier()
	{
		return IEGLIntWSADebugConstants.EGL_WSA_MODEL_IDENTIFIER;
	}
}
