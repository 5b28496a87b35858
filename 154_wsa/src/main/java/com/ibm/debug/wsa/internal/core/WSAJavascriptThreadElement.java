/*
 * Wraps a Javascript sub-thread that runs inside an owning WSA Java thread, and turns the
 * sub-thread's debug events into updates on that owner. On CREATE it caches the JSP class and
 * source name of the owner's current class, copies the owner's URI name to the Javascript thread
 * and registers the element. TERMINATE detaches the element and cleans up, and SUSPEND and RESUME
 * are passed on to the owner. computeStackFrames rebuilds the wrapper frames only after a suspend
 * has set fRefreshChildren, reusing old wrappers matched by depth from the stack bottom. stepInto
 * places a method-entry breakpoint on Method.invoke before stepping the sub-thread.
 */
package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.javascript.IJavascriptStackFrame;
import com.ibm.debug.javascript.IJavascriptThread;
import com.ibm.debug.javascript.JavascriptLineBreakpoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.Breakpoint;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IStep;
import org.eclipse.debug.core.model.ISuspendResume;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.debug.core.IJavaClassType;

public class WSAJavascriptThreadElement extends WSAThreadElement
{

	private static final String PREFIX = "wsa_javascript_thread_element";

	/**
	 * Class and method name pairs returned as-is by getWrapperMethods; the static array itself is
	 * handed out, so callers share it and must not modify it.
	 */
	private static final WSAMethod[] WRAPPER_METHODS =
	    {
	        new WSAMethod("com.ibm.bsf.BSFManager", "exec"),
		    new WSAMethod("com.ibm.bsf.BSFManager", "eval")
		    };

	/**
	 * Package patterns ending in a wildcard, returned as the same shared array by
	 * getWrapperClassFilters.
	 */
	private static final String[] WRAPPER_CLASS_FILTERS =
	    {
			"com.ibm.bsf.*",
			"org.mozilla.javascript.*" };
			
	/**
	 * Class and method used by stepInto to place a method-entry breakpoint before the sub-thread
	 * steps.
	 */
	private static final String CALLOUT_CLASS_NAME = "java.lang.reflect.Method";
	private static final String CALLOUT_METHOD_NAME = "invoke";
			
	/**
	 * Both are set only by the CREATE event and stay null before it; fSourceName also stays null
	 * when the class manager yields no JSP class.
	 */
	private IJavaClassType fJavaClass;
	private String fSourceName;

	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";
	
	public WSAJavascriptThreadElement(
		IDebugTarget target,
		WSAJavaThread thread,
		IThread subThread)
	{
		super(target, thread, subThread);
	}

	public WSAMethod[] getWrapperMethods()
	{
		return WRAPPER_METHODS;
	}
	
	public String[] getWrapperClassFilters()
	{
		return WRAPPER_CLASS_FILTERS;
	}

	public IJavaClassType getJavaClass()
	{
		return fJavaClass;
	}

	public String getSourceName()
	{
		return fSourceName;
	}
	
	/**
	 * @see org.eclipse.debug.core.IDebugEventSetListener#handleDebugEvents(DebugEvent[])
	 */
	public void handleDebugEvents(DebugEvent[] events)
	{
		if (events.length < 1) 
		{
			return;
		}

		for (int i = 0; i < events.length; i++)
		{
			DebugEvent event = events[i];

			switch(event.getKind())
			{
				case DebugEvent.CREATE :
				{
					// New thread created - register it
					fJavaClass = (IJavaClassType) fOwningJavaThread.getJspClass();
					// A null class skips only the source-name lookup; the URI name is still copied
					// and the element is still registered.
					if (fJavaClass != null)
					{
						WSAJspClass jspClass = getJspClassManager().getJspClass(fJavaClass);
						if (jspClass != null)
						{
							fSourceName = jspClass.getSourceName();
						}
					}
					
					// The Javascript thread takes the owner's URI name so both report the same
					// page.
					String uriName = fOwningJavaThread.getURIName();
					getJavascriptThread().setURIName(uriName);

					registerJavaElementThread();
					break;
				}

				case DebugEvent.TERMINATE :
				{
					// Java thread died - cleanup
					fOwningJavaThread.removeThreadElement(this);
					// Runs after the element is removed from its owner, so the owner no longer
					// routes events to it during cleanup.
					doCleanup();
					break;
				}
				
				case DebugEvent.SUSPEND :
				{
					// Example: a STEP_END suspend while the owner's isStepping() is false resumes
					// at once and the owner is not told; a breakpoint suspend, or a step end
					// during an owner step, marks frames stale and notifies the owner.
					if (event.getDetail() == DebugEvent.STEP_END
					&& !fOwningJavaThread.isStepping())
					{
						// A step end while the owning Java thread is not stepping: keep running.
						doResume();
					}
					else
					{
						// Set before notifying the owner so any frame request the notice triggers
						// re-reads the sub-thread's frames.
						fRefreshChildren = true;
						fOwningJavaThread.threadElementSuspend(this);
					}
					break;
				}

				case DebugEvent.RESUME :
				{
					fOwningJavaThread.threadElementResume(this);
					break;
				}
			}
		}
	}

	/**
	 * @see WSAThread#computeStackFrames()
	 */
	protected List computeStackFrames()
	{
		// A suspended thread without fRefreshChildren returns the cached list unchanged; a
		// terminated or running thread always gets an empty list.
		if (isTerminated())
		{
			fStackFrames = Collections.EMPTY_LIST;
		}
		else if (isSuspended())
		{
			if (fRefreshChildren)
			{
				try
				{
					IStackFrame[] subFrames = fSubThread.getStackFrames();
					// Only a non-empty list becomes fOldStackFrames, so an empty refresh does not
					// discard wrappers that a later refresh could reuse.
					if (fStackFrames != null && fStackFrames != Collections.EMPTY_LIST)
					{
						fOldStackFrames = fStackFrames;
					}
					if (subFrames != null
					&&  subFrames.length > 0)
					{
						fStackFrames = new ArrayList(subFrames.length);
						fStackFrameHash = new Hashtable(subFrames.length);
						for (int i = 0; i < subFrames.length; i++)
						{
							// Depth counts from the bottom: with 5 sub-frames, index 0 (top) has
							// depth 4 and index 4 has depth 0.
							WSAJavascriptStackFrame oldStackFrame = findMatchingOldStackFrame(subFrames[i], subFrames.length - i - 1);
							WSAJavascriptStackFrame frame = null;
							if (oldStackFrame != null)
							{
								frame = oldStackFrame;
							}
							else
							{
								frame = new WSAJavascriptStackFrame(getWSAJavaDebugTarget(), fOwningJavaThread, this);
							}
							// Reused wrappers are re-initialized too, so they pick up the new
							// sub-frame's state.
							frame.initialize((IJavascriptStackFrame)subFrames[i]);
							fStackFrames.add(frame);
							fStackFrameHash.put(subFrames[i], frame);
						}
					}
					else
					{
						fStackFrames = Collections.EMPTY_LIST;
					}
				}
				catch (DebugException ex)
				{
					// On failure the list is empty and the flag is still cleared below, so frames
					// are not re-read until the next suspend sets it again.
					fStackFrames = Collections.EMPTY_LIST;
				}
				fRefreshChildren = false;
			}
		}
		else
		{
			fStackFrames = Collections.EMPTY_LIST;
		}

		return fStackFrames;
	}

	/**
	 * Maps a depth back into the old list with index = oldSize - depth - 1; with 3 old frames,
	 * depth 0 gives index 2 and depth 4 gives -2, which returns null. A wrapper matches only when
	 * its sub-element is the identical (==) sub-frame object.
	 */
	protected WSAJavascriptStackFrame findMatchingOldStackFrame(IStackFrame stackFrame, int depth)
	{
		if (fOldStackFrames != null
		&&  fOldStackFrames != Collections.EMPTY_LIST)
		{
			int index = fOldStackFrames.size() - depth - 1;
			if (index < 0)
			{
				return null;
			}
			WSAJavascriptStackFrame oldStackFrame = (WSAJavascriptStackFrame)fOldStackFrames.get(index);
			if (oldStackFrame.getSubElement() == stackFrame)
			{
				return oldStackFrame;
			}
		}

		return null;
	}
	
	protected IJavascriptThread getJavascriptThread()
	{
		// The cast throws ClassCastException if the sub-thread is not an IJavascriptThread.
		return (IJavascriptThread)fSubThread;
	}

	/*
	 * @see WSAThread#stepInto()
	 */
	public void stepInto() throws DebugException
	{
		WSABreakpointManager breakpointManager = fOwningJavaThread.getWSABreakpointManager();
		// The breakpoint is created and handed to the owner before the sub-thread steps, so it is
		// in place for the whole step.
		WSAJavaBreakpoint breakpoint = breakpointManager.setMethodEntryBreakpoint(CALLOUT_CLASS_NAME, CALLOUT_METHOD_NAME, null);
		fOwningJavaThread.setStepIntoBreakpoint(breakpoint);
        ((IStep)fSubThread).stepInto();
	}

	/*
	 * @see WSAThread#getThreadStateDetails()
	 */
	public String getThreadStateDetails()
	{
		// Only the first breakpoint the suspended sub-thread reports is described, and only a
		// Javascript line breakpoint; every other case returns null.
		if (((ISuspendResume)fSubThread).isSuspended())
		{
			IBreakpoint[] breakpoints = fSubThread.getBreakpoints();
			if (breakpoints != null
			&&  breakpoints.length > 0)
			{
				IBreakpoint breakpoint = breakpoints[0];
				if (breakpoint instanceof JavascriptLineBreakpoint)
				{
					try
					{
						JavascriptLineBreakpoint javascriptBreakpoint = (JavascriptLineBreakpoint)breakpoint;
						String[] args = new String[2];
						args[0] = Integer.toString(javascriptBreakpoint.getLineNumber());
						// Reading the marker's resource can throw CoreException, which is logged,
						// and the method then returns null.
						args[1] = ((Breakpoint)javascriptBreakpoint).getMarker().getResource().getName(); 
						return WSAUtils.getFormattedString(PREFIX + ".line_breakpoint_details", args);
					}
					catch (CoreException ex)
					{
						WSAUtils.logError(ex);
					}
				}
			}
		}
		return null;
	}

	private WSAJspClassManager getJspClassManager()
	{
		return getWSAJavaDebugTarget().getJspClassManager();
	}

}
