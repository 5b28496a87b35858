package com.ibm.debug.spd.sql.internal.core;

import com.ibm.debug.spd.internal.core.SPDSQLStackFrame;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.psmd.PSMDJavaStackFrame;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.internal.services.ILanguageCategorizer;
import com.ibm.debug.spd.internal.sourcelocator.SPDSourceLookupDirector;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;

/**
 * Each getLanguage method answers either "SQL" or null. It never answers another language.
 */
public class SQLLanguageCategorizer implements ILanguageCategorizer  {

	public SQLLanguageCategorizer(){		
	}

	@Override
	public String getLanguage(PSMDStackFrame stackFrame) {
		// Java routines' frames are the Java categorizer's.
		if (stackFrame instanceof PSMDStackFrame && !(stackFrame instanceof PSMDJavaStackFrame)) {
			return "SQL";
		}
		return null;
	}
	
	@Override
	public String getLanguage(IStackFrame stackFrame) {
		if (stackFrame instanceof SPDSQLStackFrame) {
			return "SQL";
		}
		return null;
	}

	@Override
	public String getLanguage(IBreakpoint breakpoint) {
		// Any non-null breakpoint but a Java one counts as SQL.
		if (breakpoint instanceof IBreakpoint && !(breakpoint instanceof IJavaBreakpoint)) {
			return "SQL"; 
		}
		return null;		

	}

	@Override
	public String getLanguage(ISourceLookupDirector director) {
		if (director instanceof SPDSourceLookupDirector) {
			return "SQL"; 
		}
		return null;
	}

	@Override
	public String getLanguage(SPDThread thread) {
		// A thread stopped in a Java frame is the Java categorizer's; any other thread, even null,
		// is SQL.
		try {
			if (thread != null && thread.getTopStackFrame() != null
					&& !(thread.getTopStackFrame() instanceof SPDSQLStackFrame)) {
				return null;
			}
		} catch (DebugException e) {
			// no frames to tell by
		}
		return "SQL"; 
	}


	public String getLanguage() {
		return "SQL"; 
	}

}
