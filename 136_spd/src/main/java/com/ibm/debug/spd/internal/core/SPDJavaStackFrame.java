package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.java.JVMConnection;
import com.ibm.debug.spd.internal.java.SPDJavaEvaluationRunnable;
import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.PSMDJavaStackFrame;
import com.ibm.debug.spd.internal.psmd.PSMDRoutine;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ThreadReference;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jdt.debug.eval.IEvaluationResult;
import org.eclipse.jdt.internal.debug.core.model.JDIObjectValue;
import org.eclipse.jdt.internal.debug.core.model.JDIThread;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Stack Frame Wrapper for a Java Stack Frame.
 * Because the SPD back end will evaluate SQL and Java in an intertwined fashion showing the complete
 * stack of the server-side procedure requires the "wrapping" of a java stack frame.
 * All IJavaStackFrame methods are supported and most invoke the corresponding method of the "sub-stack frame".
 * 
 *
 */
public class SPDJavaStackFrame extends SPDStackFrame implements IModelProxyFactory{
	
	/** The UI component stack frame is really a java stack frame.  This is the sub-stack frame that is being "wrapped" */
	private IJavaStackFrame fSubStackFrame = null;
	
	/** The CLI runtime model object */
	private PSMDJavaStackFrame fPSMDJavaStackFrame = null;
	
	/** The routine model object corresponding to the CLI model object */
	private PSMDRoutine fRoutine = null;
	
	/** The java virtual machine connection for the java stack frame */
	private JVMConnection fJVMConnection = null;
	
	/** true if the stack frame is a combination stack frame (only true if created without a java stack frame) */
	private boolean fCombinationStackFrame = false;
	
	/** true if terminate has been called. SPDJavaStackFrame.terminate() can be called
	 * by the UI path or it can be by the SERVER path.  In the latter case, there needs to
	 * be a guarantee that JDIStackFrame.terminate() is still called. 
	 */
	private boolean fTerminateAlreadyDone = false;
	
	/**
	 * Constructor with a UI stack frame (RDI core) and a SPD debug target UI stack frame
	 * @param javaStackFrame
	 */
	public SPDJavaStackFrame(IDebugElement parent, IJavaStackFrame javaStackFrame) {
		// Wraps an existing Java frame with no PSMD model, so getRoutine, getRoutineId and
		// getConnectionId return null for it.
		super(parent, parent.getDebugTarget());
		fSubStackFrame = javaStackFrame;
		fCombinationStackFrame = false;
	}
	
	/**
	 * Constructor for a sub-class of SPDStackFrame that gets created in a special way.  This should only
	 * be created by a PSMDJavaStackFrame.getExistingStackFrame() This creator method will be put it into 
	 * the PSMDJavaStackFrame so that the SPD stack frame can be associated with the CLI model object and vice
	 * versa
	 * 
	 * @param modelFrame the runtime model of the java stack frame (records RDI data)
	 */
	public SPDJavaStackFrame(IDebugElement parent, PSMDJavaStackFrame modelFrame) {
		// Combination frame: there may be no Java frame yet. Until setJavaStackFrame supplies one,
		// the can/is queries return false and the getters return their defaults.
		super(parent, parent.getDebugTarget());
		fPSMDJavaStackFrame = modelFrame;
		fCombinationStackFrame = true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.spd.internal.core.SPDStackFrame#canRunToLine
	 */
	public boolean canRunToLine(String specificName) {
		return super.canRunToLine(specificName);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.spd.internal.core.SPDStackFrame#runToLine()
	 */
	public void runToLine(int line) {
		super.runToLine(line);
	}

	/**
	 * Gets the Routine model object corresponding to this stack frame
	 * @return the SPD model object for the routine represented by this stack frame
	 */
	public PSMDRoutine getRoutine() {
		// Cached only once a routine is found; a null lookup, or a missing session manager, is
		// retried on the next call.
		if (fRoutine == null) {
			if (fPSMDJavaStackFrame != null) {
				ClientSessionManager csm = getClientSessionManager();
				if (csm != null) {
					fRoutine = csm.getRoutineByRid(fPSMDJavaStackFrame.getRid());
				}
			}
		}
		
		return fRoutine;		
	}
	
	/**
	 * Allow the java stack frame to be set after the stack frame has been created.
	 * This is used for the combination stack frame for the case when it is created
	 * without the java sub stack frame existing yet.
	 * @param jFrame
	 */
	public void setJavaStackFrame(IJavaStackFrame jFrame) {
		fSubStackFrame = jFrame;
	}
	
	
	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#canResume()
	 */
	public boolean canResume() {
		if (fSubStackFrame != null)
			return fSubStackFrame.canResume();
		else
			return false;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepInto()
	 */
	public boolean canStepInto() {
		if (fSubStackFrame != null)
			return fSubStackFrame.canStepInto();
		else
			return false;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepOver()
	 */
	public boolean canStepOver() {
		if (fSubStackFrame != null)
			return fSubStackFrame.canStepOver();
		else
			return false;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStep#canStepReturn()
	 */
	public boolean canStepReturn() {
		if (fSubStackFrame != null)
			return fSubStackFrame.canStepReturn();
		else
			return false;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#canSuspend()
	 */
	public boolean canSuspend() {
		if (fSubStackFrame != null)
			return fSubStackFrame.canSuspend();
		else
			return false;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.ITerminate#canTerminate()
	 */
	public boolean canTerminate() {
		if( fSubStackFrame != null )
			return fSubStackFrame.canTerminate();
		else
			return false;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getCharEnd()
	 */
	public int getCharEnd() throws DebugException {
		// -1 is the IStackFrame value for an unknown character position.
		if (fSubStackFrame != null)
			return fSubStackFrame.getCharEnd();
		else
			return -1;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getCharStart()
	 */
	public int getCharStart() throws DebugException {
		if (fSubStackFrame != null)
			return fSubStackFrame.getCharStart();
		else
			return -1;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getLineNumber()
	 */
	public int getLineNumber() throws DebugException {
		int line = 0;
		
		if (fSubStackFrame != null)
			line = fSubStackFrame.getLineNumber();
			
		return line;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getRegisterGroups()
	 */
	public IRegisterGroup[] getRegisterGroups() throws DebugException {
		// java stack frames have no register groups
		return null;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		// With no sub-frame this returns an empty array, not null.
		IVariable[] vars = new IVariable[0];
		
		if (fSubStackFrame != null)
			vars = fSubStackFrame.getVariables();
	
		return vars;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#hasRegisterGroups()
	 */
	public boolean hasRegisterGroups() throws DebugException {
		// Java stack frames do not have register groups
		return false;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#hasVariables()
	 */
	public boolean hasVariables() throws DebugException {
		boolean hasVariables = false;
		
		if (fSubStackFrame != null)
			hasVariables = fSubStackFrame.hasVariables();
	
		return hasVariables;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStep#isStepping()
	 */
	public boolean isStepping() {
		boolean isStepping = false;
		
		if (fSubStackFrame != null)
			isStepping = fSubStackFrame.isStepping();
	
		return isStepping;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#isSuspended()
	 */
	public boolean isSuspended() {
		boolean isSuspended = false;
		
		if (fSubStackFrame != null)
				isSuspended = fSubStackFrame.isSuspended();
			
		return isSuspended;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.ITerminate#isTerminated()
	 */
	public boolean isTerminated() {
		boolean isTerminated = false;
		
		if (fSubStackFrame != null)
			isTerminated = fSubStackFrame.isTerminated();
			
		return isTerminated;
	}
	
	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#resume()
	 */
	public void resume() throws DebugException {
		// this path sends an event to the PSMD server		
		getSPDThread().resume(this);
		
	}
	
	/**
	 * This implementation simply forwards the call to the RDI sub1 stack frame
	 */
	public void resume_NoEvent() throws DebugException {
		
		sendStateNoExitStatusToSessionManager("Run"); //$NON-NLS-1$
		
		if (fSubStackFrame != null) {
			SPDUtils.logText("Telling java stack frame to resume..."); //$NON-NLS-1$
			fSubStackFrame.resume();
		}
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStep#stepInto()
	 */
	public void stepInto() throws DebugException {
		// this path sends an event to the PSMD server		
		getSPDThread().stepInto(this);
		
	}
	
	/**
	 * This implementation simply forwards the call to the RDI sub1 stack frame
	 */
	public void stepInto_NoEvent() throws DebugException {
		
		sendStateNoExitStatusToSessionManager("StepInto"); //$NON-NLS-1$
		
		if (fSubStackFrame != null) {
			SPDUtils.logText("Telling java stack frame to step into..."); //$NON-NLS-1$
			fSubStackFrame.stepInto();
		}
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStep#stepOver()
	 */
	public void stepOver() throws DebugException {
		// this path sends an event to the PSMD server		
		getSPDThread().stepOver(this);
	}
	
	/**
	 * This implementation simply forwards the call to the RDI sub1 stack frame
	 */
	public void stepOver_NoEvent() throws DebugException {
		
		sendStateNoExitStatusToSessionManager("StepOver"); //$NON-NLS-1$
		
		if (fSubStackFrame != null) {
			SPDUtils.logText("Telling java stack frame to step over..."); //$NON-NLS-1$
			fSubStackFrame.stepOver();
		}
		
	}
	
	/**
	 * @see org.eclipse.debug.core.model.IStep#stepReturn()
	 */
	public void stepReturn() throws DebugException {		
		// this path sends an event to the PSMD server		
		getSPDThread().stepReturn(this);
	}
	
	/**
	 * This implementation simply forwards the call to the RDI sub1 stack frame
	 */
	public void stepReturn_NoEvent() throws DebugException {

		sendStateNoExitStatusToSessionManager("StepReturn"); //$NON-NLS-1$
		
		if (fSubStackFrame != null) {
			SPDUtils.logText("Telling java stack frame to step return..."); //$NON-NLS-1$
			fSubStackFrame.stepReturn();
		}
		
	}
	
	/**
	 * @see org.eclipse.debug.core.model.ISuspendResume#suspend()
	 */
	public void suspend() throws DebugException {
		// this path does not send an event to the PSMD server		
		if (fSubStackFrame != null) {
			SPDUtils.logText("Telling java stack frame to suspend..."); //$NON-NLS-1$
			fSubStackFrame.suspend();
		}
		
	}
	
	/**
	 * @see org.eclipse.debug.core.model.ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		// The frame is terminated first and then the thread. If the thread calls back into
		// terminate_noParentCall, the guard flag makes that call return at once.
		terminate_noParentCall();
		((SPDThread) getParent()).terminate();
	}
	
	/**
	 * Teminate this stack frame
	 * One may think it's useless to have a method without the parent's first, but it solves a lot of issues
	 * First:  in JavaDebugElements, stack frames and threads are independent entities.  However in SPD
	 *         the SPD thread is just a place holder and the stack frames actually do work
	 *  Second: so long as CLI only suports terminating at the frame level, the UI at the thread
	 *          level serves no purpose (as in it always terminates everything)
	 * complex or not, this prevents a cycle between this stack frame and it's parent
	 */
	public void terminate_noParentCall() throws DebugException {
		
		// The flag is set before any work, so a second call returns at once even while the first
		// is still waiting or has thrown. This covers both the UI path and the server path.
		if (fTerminateAlreadyDone) {
			return;
		}
		fTerminateAlreadyDone = true;
		
		// queue up a runnable on the JDI thread that evaluates an expression using
		// the execution context of the stack frame
		
		sendTerminateExitStatusToSessionManager();
		// With no session manager the platform stays 0, so the Error-throwing path below is taken.
		ClientSessionManager csm = getClientSessionManager();
		int serverPlatform = 0;
		if (csm != null) {
			serverPlatform = csm.getServerPlatform();
		}
		// For this platform value the sub-frame is terminated directly and no expression is
		// evaluated or waited for.
		if (serverPlatform == 2) {	
			// make server side terminate happen first
			fSubStackFrame.terminate();
			return;
		}
		
		JDIThread thread = (JDIThread) fSubStackFrame.getThread();
		
		// For a message text M this builds the source return new Error("M"); M goes in unescaped,
		// so the message text must hold no double quote or backslash.
		String expression = new StringBuilder("return new Error(\"").append(SPDMessages.RoutineInterruptedByUser).append("\");").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		// The wait below ends early only when setTerminationEvaluationResult sets the completed
		// flag; the runnable receives this frame for that purpose.
		thread.queueRunnable(new SPDJavaEvaluationRunnable(fSubStackFrame,expression, this));
		
		// code comes back here before the above runnable finishes executing
		// if the above runnable runs successfully, then the evaluation result of that runnable will be returned to this thread
		// using fTerminateEvaluationResult
		
		synchronized (fTerminateLock) {
				
			// At most 20 waits of 500 ms, so about 10 seconds; a notify ends a wait early. An
			// interrupt is ignored and still uses up one try.
			int tries = 20;			
			while (!fTerminationEvaluationCompleted && tries > 0) {					
	
				try {
					fTerminateLock.wait(500);  // wait 500ms for the result to become available
				} catch (InterruptedException e) { }
				--tries;
			}
		}
	
		
		
		// Also reached after a timeout. Only a completed, non-null result that holds a JDI object
		// is thrown into the thread; anything else falls through to the plain terminate.
		if (fTerminationEvaluationCompleted && fTerminateEvaluationResult != null) {
			IJavaValue value = fTerminateEvaluationResult.getValue();
				
			if (value instanceof JDIObjectValue) {
				ObjectReference objref = ((JDIObjectValue)value).getUnderlyingObject();
				ThreadReference threadRef = thread.getUnderlyingThread();
					
				if ((objref != null) && (threadRef != null)) {
					try {
						try {
							// The one-second pause comes before the Error is thrown into the
							// thread, not after.
							Thread.sleep(1000);  // just to be sure the exception is sent over before terminate occurs
						} catch (InterruptedException e) {
							// do nothing, it'l be o.k.
						}
						// JDI stop throws the object asynchronously in the target thread; an
						// object that is not a Throwable raises InvalidTypeException and falls
						// back below.
						threadRef.stop(objref);
						// Returning here skips the plain terminate fallback.
						return;  // could call terminate stack frame, but we are assuming all is good.
					} catch (InvalidTypeException e) {
					}	
				}
			}
		}
		
		SPDUtils.logText("SPDWatchExpression: unable to terminate debug JVM by throwing Error object, so just using JDIStackFrame.terminate()");//$NON-NLS-1$
		
		// If we get this far then using the exception object terminate is causing problems. 
		// Use JDIStackFrame.terminate()
		try {
			// Last resort; a failure here is ignored.
			fSubStackFrame.terminate();
		} catch (DebugException e) {
			// don't know what else to do except disconnect the debug target
		}
		
	}
	
	/**
	 * Used to decompose the evaluation of the terminate expression and handling of the result into seperate pieces.
	 * Visibility: public
	 * @param result
	 */
	public void setTerminationEvaluationResult(IEvaluationResult result) {
		// Result and flag are set under the lock, and the waiter is woken. The flag is set even
		// for a null result, which ends the wait and leads to the fallback.
		synchronized (fTerminateLock) {
			fTerminateEvaluationResult = result;
			fTerminationEvaluationCompleted = true;
			fTerminateLock.notify();
		}
	}
	
	/**
	 * Public so the evaluation path can reach it; the wait loop and setTerminationEvaluationResult
	 * both synchronize on it.
	 */
	public Object fTerminateLock = new Object();         // lock used to syncrhonize on
	
	public IEvaluationResult fTerminateEvaluationResult = null;  // result of evaluation to throw exception
	
	/**
	 * Never reset; only one termination runs per frame because of fTerminateAlreadyDone.
	 */
	public boolean fTerminationEvaluationCompleted = false;         // whether the evaluation result has been received
	
	/**
	 * @see org.eclipse.debug.core.model.IStackFrame#getName()
	 */
	public String getName() throws DebugException {
		String name = ""; //$NON-NLS-1$
		
		if (fSubStackFrame != null)
			name = fSubStackFrame.getName();
			
		return name;
	}
	
	/**
	 * Get the SPD thread for this UI stack frame
	 * (This is hierarchically the parent to this thread)
	 * 
	 * @return the Thread that contains this SPDGproc.
	 */
	public SPDThread getSPDThread() {
		return (SPDThread) this.getParent();
	}
	
	/**
	 * Returns whether the stack frame is a combination stack frame or not
	 * @return true if the stack frame is a combination stack frame (java and sql stack frames). 
	 */
	public boolean isCombinationStackFrame() {
		return fCombinationStackFrame;
	}
	
	/**
	 * Gets the stack frame that this is "wrapping"
	 * @return the sub stack frame of this stack frame
	 */
	public IJavaStackFrame getSubStackFrame() {
		return fSubStackFrame;
	}
	
	public String getRoutineId() {
		if (fPSMDJavaStackFrame != null) {
			return fPSMDJavaStackFrame.getRid();
		}
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.spd.internal.core.SPDStackFrame#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		// May return null for a combination frame that has no Java frame yet.
		if (adapter == IJavaStackFrame.class) {
			return fSubStackFrame;
		}
		
		return super.getAdapter(adapter);
	}
	
	/**
	 * Get this StackFrame's JVM connection
	 * @return the JVM connection
	 */
	public JVMConnection getJVMConnection() {
		return fJVMConnection;
	}
	
	/**
	 * Set the JVM connection
	 * Used when the connection is created after the stack frame has been created
	 * @param connection the JVM connection of the stack frame
	 */
	public void setJVMConnection(JVMConnection connection) {
		fJVMConnection = connection;
	}
	
	/**
	 * See IModelProxyFactory.createModelProxy
	 */
	public IModelProxy createModelProxy(Object element, IPresentationContext context) {
		// The variable view needs a default proxy so it will function correctly when this
		// stack frame is selected in the Debugger Console.  The default is to use the java proxy
		// which causes problems when an SPD stack frame is selected.  These problems are different for
		// combination stack frames (contain both java and sql) then for SQL stack frames.
		
		// return a default proxy for the variable view.
		// The logic to have this return null for the offending cases is on a higher level because there are 
		// more than one way to get to the createModelProxy() function on the stack frame.  This function is the
		// action if SPD stack frame proxies are the ones that get asked for.
		IWorkbenchPart part = context.getPart();
		if (part != null) {
			// A proxy is made only for the Variables view and only for stack frame elements; null
			// means this frame supplies no proxy.
			if ("org.eclipse.debug.ui.VariableView".equals(part.getSite().getId()) && element instanceof IStackFrame) { //$NON-NLS-1$
				return new SPDDefaultVariableViewModelProxy((IStackFrame)element);
			}
		}
		
		return null;
	}
	
	protected void sendTerminateExitStatusToSessionManager() {
		
		ClientSessionManager csm = getClientSessionManager();
		// No terminate request is sent to session managers below PSMD version 11.
		if (csm == null || !csm.isPSMDVersion11orHigher())
			return;
		
		String commandId = "Terminate"; //$NON-NLS-1$
		String exceptionName = null;
		int line = 0;
		String almostExitStatus = "1"; //$NON-NLS-1$
				
		String command = ClientComposer.composeConnectionRequest(getClientId(), getConnectionId(), commandId, exceptionName, line, almostExitStatus);
			
		SPDUtils.sendClientRequest(command, getClientSessionManager());	
		
	}
	
	protected void sendStateNoExitStatusToSessionManager(String commandId) {
		// this would really cause too many events to be sent to the server
		// however, we may possibly need to know the state before an async exception comes back
		// therefore a choice must be made.
		boolean dontDoThis = true;
		if (dontDoThis) {
			return;
		}
		
		ClientSessionManager csm = getClientSessionManager();
		if (!csm.isPSMDVersion11orHigher())
			return;
		
		String exceptionName = null;
		int line = 0;
		String almostExitStatus = "0"; //$NON-NLS-1$
				
		String command = ClientComposer.composeConnectionRequest(getClientId(), getConnectionId(), commandId, exceptionName, line, almostExitStatus);
				
		SPDUtils.sendClientRequest(command, getClientSessionManager());
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.spd.internal.core.SPDDebugElement#getConnectionId()
	 */
	public String getConnectionId() {
		// Null for frames that wrap only a Java frame.
		if (fPSMDJavaStackFrame != null) {
			return fPSMDJavaStackFrame.getConnectionId();
		}
		
		return null;
	}
	
}
