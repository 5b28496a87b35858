package com.ibm.debug.wsa.internal.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.JDIDebugModel;

/**
 * A method exit WSAJavaBreakpoint specialization.  This is similar to a
 * method breakpoint, except a request to be notified of method exits
 * is made.
 */
public class WSAJavaMethodExitBreakpoint extends WSAJavaMethodBreakpoint
{
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";

	/**
	 * Constructs a breakpoint on exit from the given method.
	 * @param className Name of class.
	 * @param methodName Name of method.
	 * @param methodSignature Method signature.
	 */
	public WSAJavaMethodExitBreakpoint(String className, String methodName, String methodSignature)
	{
		super(className, methodName, methodSignature);
	}

	/**
	 * Creates a Java method exit breakpoint and adds it to the debug target.
	 * @param resource IResource.
	 * @param debugTarget Proxy debug target.
	 * @return IBreakpoint The created breakpoint, or null on failure.
	 */
	protected IBreakpoint setBreakpoint(IResource resource, IDebugTarget debugTarget)
	{
		IBreakpoint jbp = null;

    try
    {
    	WSAUtils.logText("Creating Java breakpoint for " + this);
			// The arguments request exit-only notification with no line or character range (-1)
			// and no hit count. register is false, so the platform breakpoint manager never holds
			// this breakpoint.
			jbp = JDIDebugModel.createMethodBreakpoint(resource, fClassName,
													fMethodName, fMethodSignature,
													false,		// is Entry
													true,     // is exit
													false, 		// native

		    									  -1,		// line
		    									  -1,		// start
		    									  -1,		// end
								             0, 		//hit count
							               false,	// register
							               null );	// bp attributes

			// Not persisted, so the breakpoint is not saved with the workspace.
			jbp.setPersisted(false); // do not persist

			/**
			 * Force the debug target to process this breakpoint now.
			 */

  		IBreakpointListener bpl =  (IBreakpointListener)debugTarget;
			// Because the breakpoint is not registered, the debug target is told about it
			// directly. The target must implement IBreakpointListener or the cast fails.
			bpl.breakpointAdded(jbp);
    }
		catch (DebugException de)
		{
			WSAUtils.logError(de);
			jbp = null;
		}
		catch (CoreException ce)
		{
			WSAUtils.logError(ce);
			jbp = null;
		}

		// This is null whenever creation or notification threw.
		return jbp;
	}
}
