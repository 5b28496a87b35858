/*
 * Wraps one script engine as a debugger thread, keeping its run state in one int that decides what
 * stack, stepping and label the debugger sees. The resume and step methods first fire a debug
 * event and snapshot the stack into _savedStackFrames, then tell the engine to go on. When a
 * refresh has been flagged with setRefreshStackFrames(true), refreshStackFrames rebuilds the stack
 * from the engine's contexts, reusing a saved frame whose context matches at the same index.
 * getStackFrames hands out the frames only while the thread is suspended or stepping.
 */
package com.ibm.debug.javascript.internal;

import com.ibm.bsf.debug.jsdi.JsContext;
import com.ibm.bsf.debug.jsdi.JsEngine;
import com.ibm.bsf.debug.jsdi.JsObject;
import com.ibm.debug.javascript.IJavascriptThread;

import java.rmi.RemoteException;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;

public class JavascriptThread extends JavascriptDebugElement implements IJavascriptThread {
	private static final int RUNNING = 0;
	private static final int STEPPING = 1;
	private static final int SUSPENDED = 2;
	private static final int TERMINATED = 3;
	/**
	 * Starts as RUNNING, so getStackFrames returns an empty array until setSuspended is called.
	 */
	private int _state = RUNNING;
	private int _threadId = 0;
	private JsEngine _jsEngine;
	private String _URIName;
	private IStackFrame[] _stackFrames = null;	// the current stack
	/**
	 * Snapshot taken by resume and the step methods; refreshStackFrames matches new contexts
	 * against it by index.
	 */
	private IStackFrame[] _savedStackFrames =  null; // the last populated stack

	private IBreakpoint[] _currentBreakpoints;
	/**
	 * One-shot flag: refreshStackFrames does nothing unless it is set, and clears it before
	 * rebuilding.
	 */
	private boolean _refreshStackFrames = false;
	
	private static final String LABEL = "javascript_thread.label."; //$NON-NLS-1$
	private static final String SUSPENDED_AT_BREAKPOINT_LABEL = LABEL + "suspendedAtBreakpoint"; //$NON-NLS-1$
	private static final String SUSPENDED_LABEL = LABEL + "suspended"; //$NON-NLS-1$
	private static final String STEPPING_LABEL = LABEL + "stepping"; //$NON-NLS-1$	
	private static final String TERMINATED_LABEL = LABEL + "terminated"; //$NON-NLS-1$
	private static final String RUNNING_LABEL = LABEL + "running"; //$NON-NLS-1$
	
	private static final String IBMCopyRight = "(C) Copyright Example Vendor 2002. All rights reserved.";
	
	/**
	 * Constructor for JavascriptThread
	 * All we need to set is our parent and our javascript interpreter thread
	 */
	public JavascriptThread(IDebugTarget parent, int id, JsEngine jsEngine) {
		super(parent, ((IDebugElement)parent).getDebugTarget());
		_threadId = id;
		_jsEngine = jsEngine;
		// This reads the field itself, so the URI name stays null until setURIName is called.
		// the script the engine runs, from its top context
		try {
			// Context 0 is the top frame; with no contexts the URI name is left null.
			if (jsEngine.getContextCount() > 0)
				_URIName = jsEngine.getContext(0).getSourceName();
		} catch (RemoteException e) {
			JavascriptUtils.logException(e);
		}
	}
	
	/**
	 * Constructing the frame already reads the context's scope variables; the thread and group
	 * names are only logged, and a RemoteException from them is ignored so the frame is still
	 * returned.
	 */
	public JavascriptStackFrame createStackFrame(JavascriptContext jsContext) { 
		JavascriptStackFrame returnFrame = new JavascriptStackFrame(this, jsContext);
		try {
			JavascriptUtils.logText("Thread name: " + name()); //$NON-NLS-1$
			JavascriptUtils.logText("Thread group name: " + groupName()); //$NON-NLS-1$
		} catch (RemoteException e) {}
		
		return returnFrame;
		
	}
	
	public String getLabel() {
		String[] vars = null;
		String label;
		// The trailing space is part of the formatted id, e.g. thread 3 gives "3 ".
		String id = "" + _threadId + " "; //$NON-NLS-1$ //$NON-NLS-2$
		
		// Checked in this order: suspended, stepping, terminated, then running. A RUNNING thread
		// whose target has terminated therefore gets the terminated label.
		if (isSuspended()) {
			try {
				vars = new String[] {id, ((JavascriptStackFrame)getTopStackFrame()).getName()};
				label = JavascriptUtils.getFormattedString(SUSPENDED_AT_BREAKPOINT_LABEL, vars); 
			} catch(Exception e) {
				label = JavascriptUtils.getFormattedString(SUSPENDED_LABEL, id);									
			}
 		} else if (isStepping()) {
 			label = JavascriptUtils.getFormattedString(STEPPING_LABEL, id);
		} else if (isTerminated()) {
 			label = JavascriptUtils.getFormattedString(TERMINATED_LABEL, id);
		} else {
 			label = JavascriptUtils.getFormattedString(RUNNING_LABEL, id);
		}
		
		return label;
	}
	
	/**
	 * @return JsObject the undefined value
	 */
	public JsObject getUndefinedValue() throws RemoteException {
		return _jsEngine.getUndefinedValue(); 
	}
	
	public void setStepping() {
		_state = STEPPING;
		// Stepping and running drop the breakpoints that caused the last stop; setSuspended leaves
		// them in place.
		clearState();
	}
	
	public void setRunning() {
		_state = RUNNING;
		clearState();
	}
	
	public void setSuspended() {
		_state = SUSPENDED;
	}
	
	public void clearState() {
		_currentBreakpoints = null;
	}
	
	public void cleanUp() {
		_stackFrames = null;	
		_savedStackFrames = null;
		_currentBreakpoints = null;
	}

	public JsEngine getJsEngine() {
		return _jsEngine;
	}
	
	public String getURIName() {
		return _URIName;
	}
	
	public void setURIName(String uriName) {
		_URIName = uriName;
	} 

	public String name() throws RemoteException {
		return _jsEngine.getThread();
	}
	public String groupName() throws RemoteException {
		return _jsEngine.getThreadGroup();
	}


	public JavascriptStackFrame findMatchingStackFrame(
		JsContext jsContext, int count, int frameid) {
		// With count equal to the saved length, any frameid below count indexes the saved array;
		// e.g. 3 saved frames, count 3, frameid 2 reads the third frame.
		if (_savedStackFrames == null || _savedStackFrames.length == 0 ||
			_savedStackFrames.length < count)
			return null;
		
		IStackFrame isf = _savedStackFrames[frameid];
		if (!(isf instanceof JavascriptStackFrame))
			return null;
		
		JavascriptStackFrame jsf = (JavascriptStackFrame)isf;
		JavascriptContext jc = jsf.getContext();
		JsContext jc2 = jc.getJsContext();
		
		// A frame is reused only if its engine context equals the new one at the same depth.
		if (jc2.equals(jsContext))
			return jsf;
		else
			return null;
	}
	
	private IStackFrame[] getPreviousStackFrames() {
		if (_savedStackFrames == null || _savedStackFrames.length == 0)
			return null;
		else
			return _savedStackFrames;
	}
	
	public boolean rebuildStackFrames(int length) {
		boolean rebuild = false;
		
		IStackFrame[] prevframes = getPreviousStackFrames();
		
		if (prevframes == null)
			return rebuild;
		
		// No previous stack yields false, but then findMatchingStackFrame returns null for every
		// index, so all frames are still created new.
		if (prevframes.length != length)
			rebuild = true;
			
		return rebuild;
	}
	
	public int getPriority() throws DebugException {
		return 0;
	}
	
	// Methods from IThread 
	public IStackFrame getTopStackFrame() throws DebugException {
		IStackFrame[] stackFrames = getStackFrames();
		if (stackFrames != null && stackFrames.length > 0)
			return _stackFrames[0];
		return null;
	}
	
	public boolean canResume() {
		return isSuspended();
	}
	
	public boolean canSuspend() {
		return false;
	}
		
	public boolean isSuspended() {
	    return (_state == SUSPENDED);
	}
	
	public void resume() throws DebugException { 
		if (!isSuspended())
			return; // no-op
		
		// The state is changed before the event fires, so listeners already see the thread as
		// running.
		setRunning();
		
		try {
		  fireEvent(this, DebugEvent.RESUME, DebugEvent.CLIENT_REQUEST);
		  _savedStackFrames = getStackFrames();
		  _jsEngine.run();
		} catch (Exception e) {
			JavascriptUtils.logException(e);
		}
	}
				
	public void suspend() throws DebugException {
		// Does nothing in either case; canSuspend reports false, so suspension comes only from the
		// engine side.
		if(isSuspended())
			return; // no-op
	}
	
	// Methods from IStep
	public boolean canStepInto() {
		return isSuspended();
	}
	
	public boolean canStepOver() {
		return isSuspended();
	}
	
	public boolean canStepReturn() {
		return isSuspended();
	}
	
	public boolean isStepping() {
		return _state == STEPPING;
	}
	
	public void stepInto() throws DebugException {
	    JavascriptUtils.logText("stepInto in thread "+_threadId);	    	    
		try {
		    // STEPPING is not excluded by getStackFrames, so the snapshot taken below holds the
		    // current frames for matching after the step.
		    setStepping();
		    fireResumeEvent(DebugEvent.STEP_INTO);
			 _savedStackFrames = getStackFrames();
			_jsEngine.stepIn();
		} catch (Exception e) {
			JavascriptUtils.logException(e);
			e.printStackTrace();
			// On failure the thread goes back to SUSPENDED so the user can act again; setStepping
			// has already cleared the breakpoints.
			setSuspended();
		}
	}
	
	public void stepOver() throws DebugException {
	    JavascriptUtils.logText("stepOver in thread "+_threadId);
		try {
		    setStepping();
		    fireResumeEvent(DebugEvent.STEP_OVER);
			_savedStackFrames = getStackFrames();
		    _jsEngine.stepOver();
		} catch (Exception e) {
			JavascriptUtils.logException(e);
			e.printStackTrace();
			setSuspended();
		}
	}
	
	public void stepReturn() throws DebugException {
	    JavascriptUtils.logText("step return in thread "+_threadId);
		try {
		    setStepping();
		    fireResumeEvent(DebugEvent.STEP_RETURN);
		    _savedStackFrames = getStackFrames();
			_jsEngine.stepOut();
		} catch (Exception e) {
			JavascriptUtils.logException(e);
			e.printStackTrace();
			setSuspended();
		}
	}
	
	// Methods from IThread - cannot terminate.  Can only terminate on the target
	public boolean canTerminate() {
		return false;
	}
	
	public boolean isTerminated() {
		
		// if the debug target is terminated, so are we
		if(((IDebugTarget)getParent()).isTerminated())
			return true;
		
		return this._state == TERMINATED;
	}
	
	public void terminate() throws DebugException {
		if(isTerminated())
			return;
		// Dropping the engine also makes refreshStackFrames return at once from now on.
		_jsEngine = null;
		_state = TERMINATED;
		cleanUp();
		((JavascriptDebugTarget)getParent()).removeChild(this);
	}
	
	
	public IBreakpoint getBreakpoint() {
		return null;
	}
	
	public String getName() throws DebugException {
		return String.valueOf(_threadId);
	}
	
	public void setRefreshStackFrames(boolean refresh) {
		_refreshStackFrames = refresh;
	}

	/**
	 * When a refresh is pending, rebuilds the stack from the engine's contexts, top first. A frame
	 * whose context matches the one at the same place in the last stack is kept and refreshed, so
	 * its variables keep their state; a stack of another depth is built anew.
	 */
	public void refreshStackFrames() throws RemoteException {
		if (!_refreshStackFrames || _jsEngine == null)
			return;
		// The flag is cleared before any remote call, so an exception below leaves no refresh
		// pending.
		_refreshStackFrames = false;

		int count = _jsEngine.getContextCount();
		boolean rebuild = rebuildStackFrames(count);
		JavascriptDebugTarget target = (JavascriptDebugTarget)getDebugTarget();
		IStackFrame[] frames = new IStackFrame[count];
		for (int i = 0; i < count; i++) {
			JsContext jsContext = _jsEngine.getContext(i);
			// Each context gets the buffer the target holds for its source name.
			JavascriptContext context = new JavascriptContext(jsContext, target.findBufferWithURI(jsContext.getSourceName()));
			if (i == 0)
				setURIName(context.getURIName());
			// A depth change skips matching entirely, so every frame is built afresh.
			JavascriptStackFrame frame = rebuild ? null : findMatchingStackFrame(jsContext, count, i);
			if (frame != null)
				frame.refresh(context);
			else
				frame = createStackFrame(context);
			frames[i] = frame;
		}
		setStackFrames(frames);
	}

	public void setStackFrames(IStackFrame[] frames) {
		_stackFrames = frames;
	}
	
	public IStackFrame[] getStackFrames() throws DebugException {
		// Returns an empty array rather than null, so callers can check the length directly.
		if (isTerminated() || _state == RUNNING || _stackFrames == null)
			return new IStackFrame[0];
		
		return _stackFrames;
	}
	

	public IBreakpoint[] getBreakpoints() {
		return _currentBreakpoints;
	}

	public void setBreakpoints(IBreakpoint[] bkpts) {
		_currentBreakpoints = bkpts;
	}
	
	public boolean hasStackFrames() throws DebugException{
		// True only when getStackFrames is non-empty, so it is false while running or terminated.
		if (this.getStackFrames().length > 0)
			return true;
		return false;
	}
}
