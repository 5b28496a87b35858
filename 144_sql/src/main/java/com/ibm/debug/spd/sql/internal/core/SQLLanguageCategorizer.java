package com.ibm.debug.spd.sql.internal.core;

import com.ibm.debug.spd.internal.core.SPDStackFrame;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.internal.services.ILanguageCategorizer;
import com.ibm.debug.spd.internal.sourcelocator.SPDSourceLookupDirector;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;

/**
 * Each getLanguage method answers either "SQL" or null. It never answers another language.
 */
public class SQLLanguageCategorizer implements ILanguageCategorizer  {

	public SQLLanguageCategorizer(){		
	}

	@Override
	public String getLanguage(PSMDStackFrame stackFrame) {
		// For a parameter of this type, the check fails only for null.
		if (stackFrame instanceof PSMDStackFrame) {
			return "SQL";
		}
		return null;
	}
	
	@Override
	public String getLanguage(IStackFrame stackFrame) {
		if (stackFrame instanceof SPDStackFrame) {
			return "SQL";
		}
		return null;
	}

	@Override
	public String getLanguage(IBreakpoint breakpoint) {
		// Any non-null breakpoint counts as SQL, whatever its type.
		if (breakpoint instanceof IBreakpoint) {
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
		// The thread form and the no-argument form answer "SQL" without checking anything, even
		// for null.
		return "SQL"; 
	}


	public String getLanguage() {
		return "SQL"; 
	}

}
