/*
 * Reports the language "PL/SQL" for the debug elements handed to it: stack frames, breakpoints,
 * source lookup directors and threads. Each overload with an element checks its type and returns
 * null when the type does not match, while the no-argument and thread overloads always answer
 * "PL/SQL".
 */
package com.ibm.debug.spd.spl.internal.core;

import com.ibm.debug.spd.internal.core.SPDStackFrame;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.internal.services.ILanguageCategorizer;
import com.ibm.debug.spd.internal.sourcelocator.SPDSourceLookupDirector;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;

public class SPLLanguageCategorizer implements ILanguageCategorizer 
{
	public String getLanguage( PSMDStackFrame stackFrame )
	{
		// stackframe supported
		if (stackFrame instanceof PSMDStackFrame )
		{
			return "PL/SQL";
		}
		return null;
	}

	public String getLanguage( IStackFrame stackFrame ) 
	{
		// Any other IStackFrame implementation, or null, returns null.
		if (stackFrame instanceof SPDStackFrame )
		{
			return "PL/SQL";
		}
		return null;
	}
	
	public String getLanguage( IBreakpoint breakpoint )
	{
		// breakpoint supported
		if ( breakpoint instanceof IBreakpoint )
		{
			return "PL/SQL";
		}
		return null;
	}

	public String getLanguage( ISourceLookupDirector director ) 
	{
		if ( director instanceof SPDSourceLookupDirector)  // currently reporting PL/SQL only
		{
			return "PL/SQL";
		}
		return null;
	}
	
	public String getLanguage() 
	{
		return "PL/SQL";
	}
	
	/**
	 * The thread is not examined, so even null returns "PL/SQL".
	 */
	public String getLanguage( SPDThread thread )
	{
		return "PL/SQL";
	}
}
