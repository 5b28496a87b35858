/*
 * WSAThread wraps another debug thread, the sub-thread, and passes nearly every IThread call
 * straight through to it. The do* helpers also forward calls, but they log each one and swallow
 * any DebugException. Subclasses build the frame list in computeStackFrames, and every frame query
 * goes through that method. Before a resume, disposeStackFrames sets the current frames aside as
 * old frames. findMatchingOldStackFrame can then hand back an old wrapper when the same underlying
 * frame sits at the same depth, counted from the bottom of the stack. fCurrentUserRequest holds
 * one of the REQUEST codes, and doCleanup drops all frame state.
 */
package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.sun.jdi.VMDisconnectedException;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

public abstract class WSAThread extends WSADebugElement
  implements IThread {
  // predefined user requests
  public static final int REQUEST_NONE = 0;
  /**
   * The three step codes, 1 to 3, are the only values isStepRequest treats as stepping.
   */
  public static final int REQUEST_STEP_INTO = 1;
  public static final int REQUEST_STEP_OVER = 2;
  public static final int REQUEST_STEP_RETURN = 3;
  public static final int REQUEST_RUN = 4;
  public static final int REQUEST_SUSPEND = 5;

	/**
	 * Every method dereferences this without a null check, so the constructor must be given a
	 * non-null sub-thread.
	 */
	protected IThread fSubThread;
  /**
   * Starts as REQUEST_NONE; isStepRequest is the only method here that reads it.
   */
  protected int fCurrentUserRequest = 0;
  /**
   * disposeStackFrames sets this to true and doCleanup clears it.
   */
  protected boolean fRefreshChildren;
  
  /**
   * Starts as the shared immutable empty list, so callers must replace it rather than add to it.
   */
  protected List fStackFrames = Collections.EMPTY_LIST;
  /**
   * Holds the frames from the last non-empty list so their wrappers can be matched again after the
   * thread stops.
   */
  protected List fOldStackFrames;
  /**
   * Maps an underlying stack frame to its wrapper; when it is null, getWSAStackFrame(IStackFrame)
   * returns null.
   */
  protected Hashtable fStackFrameHash;
  protected boolean fIsFilteredWhenRunning = false;
  

  /**
   * Pairs a stack depth with a frame snapshot.
   */
  protected class StackLocation {
    protected int fStackLevel;
    protected IStackFrameSnapshot fSnapshot;

    public StackLocation(int stackLevel, IStackFrameSnapshot s) {
      fStackLevel = stackLevel;
      fSnapshot = s;
    }
  }
    
	protected WSAThread(IDebugTarget t, IThread subThread) {
		super(t);
		fSubThread = subThread;
	}

	public IDebugElement getSubElement() {
		return fSubThread;
	}

  /**
   * Unlike the public resume, this logs a DebugException and drops it, and it does not dispose the
   * stack frames.
   */
  protected void doResume() {
    logText("doResume.");
		try {
			fSubThread.resume();
		} catch (DebugException e) {
      WSAUtils.logError(e);
    }
	}
  
  protected void doStepInto() {
    logText("doStepInto.");
		try {
			fSubThread.stepInto();
		} catch (DebugException e) {
      WSAUtils.logError(e);
    }	          
  }


  protected void doStepOver() {
    logText("doStepOver.");
		try {
			fSubThread.stepOver();
		} catch (DebugException e) {
      WSAUtils.logError(e);
    }  	          
  }

  protected void doStepReturn() {
    logText("doStepReturn.");
		try {
			fSubThread.stepReturn();
		} catch (DebugException e) {
      WSAUtils.logError(e);
    }	         
  }


  protected void doSuspend() {
    logText("doSuspend.");
		try {
			fSubThread.suspend();
		} catch (DebugException e) {
      WSAUtils.logError(e);
    }	          
  }

  
  
  /**
   * The thread name comes from getSubThreadName, so it prints as "null" when the sub-thread's name
   * can't be read.
   */
  protected void logText(String text) {
    if (WSADebugPlugin.logging)
      WSAUtils.logText("(thread " + getSubThreadName() + ") - " + text);
  }

  
  /**
   * Returns null instead of throwing when the sub-thread fails to report its name.
   */
  protected String getSubThreadName() {
    String name = null;
    try {
      name = fSubThread.getName();
    } catch (DebugException e) { 
    }
    return name;
  }

  
  protected void disposeStackFrames() {
    // remember the old frames so matching ones can be reused
    if (fStackFrames != null && !fStackFrames.isEmpty()) {
      // Only a non-empty list is saved, so a second dispose with no frames in between keeps the
      // frames saved by the first.
      fOldStackFrames = fStackFrames;
    }
    fStackFrames = Collections.EMPTY_LIST;

    // get rid of all the stackframes
    fStackFrameHash = null;

    fRefreshChildren = true;
  }  

  
  /**
	 * Returns the current stack frames of this thread.
	 */  
  protected abstract List computeStackFrames() throws DebugException;

  protected IWSAStackFrame findMatchingOldStackFrame(IStackFrame jdiStackFrame, int level) {
    if (fOldStackFrames == null || fOldStackFrames.isEmpty())
      return null;

    int oldCount = fOldStackFrames.size();
    // Old lists keep the top frame at index 0, so the level counts up from the bottom. With 5 old
    // frames, level 0 maps to index 4 and level 1 to index 3. A level of 5 or more gives a
    // negative index and returns null.
    int matchingIndex = oldCount - (level + 1); // counting from the bottom
    if (matchingIndex < 0)
      return null;

    IWSAStackFrame oldFrame = (IWSAStackFrame) fOldStackFrames.get(matchingIndex);
    // A match needs the same underlying frame object, not just an equal one.
    if (oldFrame.getSubElement() == jdiStackFrame)
      return oldFrame;

    return null;
  }
    
  protected IWSAStackFrame getWSAStackFrame(int n) {
    IWSAStackFrame wsaSF = null;
    try {
      List list = computeStackFrames();
      // Here n counts from the top of the stack; an index out of range, or a failed computation,
      // gives null.
      if (!list.isEmpty() && list.size() > n) {
        wsaSF = (IWSAStackFrame) list.get(n);
      }
    } catch (DebugException e) {
      WSAUtils.logError(e);
    }
    return wsaSF;    
  }

    
  protected IWSAStackFrame getTopWSAStackFrame() {
    return getWSAStackFrame(0);
  }
  

  public IWSAStackFrame getWSAStackFrame(IStackFrame stackFrame) {
    try {
      // The returned list is thrown away and the lookup goes through fStackFrameHash; if computing
      // the frames fails, the method returns null.
      computeStackFrames();
    } catch (DebugException e) {
      return null;
    }

    if (fStackFrameHash == null)
      return null;
    return (IWSAStackFrame) fStackFrameHash.get(stackFrame);
  }    
    

  public boolean isStepRequest() {
    if ((fCurrentUserRequest == REQUEST_STEP_INTO) ||
          (fCurrentUserRequest == REQUEST_STEP_OVER) ||
          (fCurrentUserRequest == REQUEST_STEP_RETURN))
          return true;
        else
          return false;
  }    


  /**
   * Unlike disposeStackFrames, this also drops the old frames, so nothing can be reused
   * afterwards.
   */
  protected void doCleanup() {
    fRefreshChildren = false;    
    fStackFrames = Collections.EMPTY_LIST;
    fOldStackFrames = null;
    fStackFrameHash = null;
  }    

  public boolean hasStackFrames() throws DebugException {
    List stackFrames = computeStackFrames();
    if (stackFrames.size() > 0)
      return true;
    else
      return false;
  }

  public IStackFrame[] getStackFrames() throws DebugException {
    List wsaSFs = computeStackFrames();
    return (IStackFrame[]) wsaSFs.toArray(new IStackFrame[wsaSFs.size()]);
  }

	public int getPriority() throws DebugException {
		return fSubThread.getPriority();
	}

	public IStackFrame getTopStackFrame() throws DebugException {
    List stackFrames = computeStackFrames();
    return stackFrames.isEmpty() ? null : (IStackFrame) stackFrames.get(0);
	}  
  
  
  
// -------------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#getName()
	 */
	public String getName() throws DebugException {
    try {
      // VMDisconnectedException is an unchecked JDI exception, so it has to be caught here by
      // name; it yields a placeholder string instead of an error.
      return fSubThread.getName();    
    } catch(VMDisconnectedException e) {
      return WSAMessages.wsa_general_not_available;
    }
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#getBreakpoints()
	 */
	public IBreakpoint[] getBreakpoints() {
		return fSubThread.getBreakpoints();
	}


	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#canResume()
	 */
	public boolean canResume() {
		// This depends only on the sub-thread being suspended, not on the sub-thread's own
		// canResume.
		return isSuspended();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#canSuspend()
	 */
	public boolean canSuspend() {
		return fSubThread.canSuspend();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#isSuspended()
	 */
	public boolean isSuspended() {
		return fSubThread.isSuspended();
	}

	/*
	 * @see IThread#resume()
	 */
	public void resume() throws DebugException {
    // The frames are set aside before the sub-thread resumes, so the wrappers from this stop are
    // available for matching at the next one.
    disposeStackFrames();
		fSubThread.resume();
	}

	/*
	 * @see IThread#suspend()
	 */
	public void suspend() throws DebugException {
		fSubThread.suspend();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#canStepInto()
	 */
	public boolean canStepInto() {
		return fSubThread.canStepInto();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#canStepOver()
	 */
	public boolean canStepOver() {
		return fSubThread.canStepOver();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#canStepReturn()
	 */
	public boolean canStepReturn() {
		return fSubThread.canStepReturn();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IThread#isStepping()
	 */
	public boolean isStepping() {
		return fSubThread.isStepping();
	}

	/*
	 * @see IThread#stepInto()
	 */
	public void stepInto() throws DebugException {
		fSubThread.stepInto();
	}

	// the frame is ignored here; a plain step over is done
	public void stepOver(IWSAStackFrame frame) throws DebugException {
		stepOver();
	}

	/*
	 * @see IThread#stepOver()
	 */
	public void stepOver() throws DebugException {
		fSubThread.stepOver();
	}

	// the frame is ignored here; a plain step return is done
	public void stepReturn(IWSAStackFrame frame) throws DebugException {
		stepReturn();
	}

	/*
	 * @see IThread#stepReturn()
	 */
	public void stepReturn() throws DebugException {
		fSubThread.stepReturn();
	}

	/*
	 * @see ITerminate#canTerminate()
	 */
	public boolean canTerminate() {
		return fSubThread.canTerminate();
	}

	/*
	 * @see ITerminate#isTerminated()
	 */
	public boolean isTerminated() {
		return fSubThread.isTerminated();
	}

	/*
	 * @see ITerminate#terminate()
	 */
	public void terminate() throws DebugException {
		fSubThread.terminate();
	}

  
  
	public IThread getSubThread() {
		return fSubThread;
	}
      

	public void setFilteredWhenRunning(boolean isFiltered) {
		fIsFilteredWhenRunning = isFiltered;
	}

	public boolean isFilteredWhenRunning() {
		return fIsFilteredWhenRunning;
	}


	public boolean isFiltered() {
		// A suspended thread is never filtered, whatever the flag says.
		if (isSuspended()) return false;	// disregard filtering state if thread is suspended
		if (isFilteredWhenRunning()) return true;
		return false;
	}    

	public Object getAdapter(Class key) {
		// An adapter request for WSAThread returns this object itself; any other key goes to the
		// superclass.
		if (key == WSAThread.class) return this;
		return super.getAdapter(key);
	}
	
}
