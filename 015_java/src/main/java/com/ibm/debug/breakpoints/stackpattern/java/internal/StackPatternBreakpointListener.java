/*
 * JDT breakpoint listener that passes each breakpoint hit to the language adapter and maps the
 * result into the listener's return values. All other callbacks do nothing, and
 * installingBreakpoint returns 0.
 */
package com.ibm.debug.breakpoints.stackpattern.java.internal;

import com.ibm.debug.breakpoints.stackpattern.AbstractStackPatternLanguageAdapter;
import com.ibm.debug.breakpoints.stackpattern.java.Activator;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.core.dom.Message;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpointListener;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaLineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;

public class StackPatternBreakpointListener implements IJavaBreakpointListener
{
	/**
	 * This is set when the listener is constructed. It requires the activator to be started, and
	 * the cast requires that the adapter extends AbstractStackPatternLanguageAdapter.
	 */
	private AbstractStackPatternLanguageAdapter fJDTAdapter = (AbstractStackPatternLanguageAdapter) Activator.getDefault()
		.getLanguageAdapter();
	
	public void addingBreakpoint(IJavaDebugTarget target, IJavaBreakpoint breakpoint)
	{}

	public void breakpointHasRuntimeException(IJavaLineBreakpoint breakpoint, DebugException exception)
	{}

	public int breakpointHit(IJavaThread thread, IJavaBreakpoint breakpoint)
	{
		int result = fJDTAdapter.breakpointHit(thread, breakpoint);
		result = convertConstants(result);
		return result;		
	}
    
	// Maps the adapter's vote onto the listener's vote values
	private int convertConstants(int value)
	{
		// 1 and 2 pass through unchanged, and any other value becomes 4. For example, 0 or 3 both
		// return 4.
		if (value == 1)
		{
			return 1;
		}
		else if (value == 2)
		{
			return 2;
		}
		return 4;
	}

	public void breakpointInstalled(IJavaDebugTarget target, IJavaBreakpoint breakpoint)
	{}

	public void breakpointRemoved(IJavaDebugTarget target, IJavaBreakpoint breakpoint)
	{}

	public int installingBreakpoint(IJavaDebugTarget target, IJavaBreakpoint breakpoint, IJavaType type)
	{
		return 0;
	}

	public void breakpointHasCompilationErrors(IJavaLineBreakpoint breakpoint, Message[] errorMessages)
	{}
}
