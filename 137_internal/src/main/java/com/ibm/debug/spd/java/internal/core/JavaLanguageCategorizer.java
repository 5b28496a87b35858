/*
 * Tags stack frames, breakpoints, source lookup directors and threads with the language name
 * "Java" when they belong to the Java side, and returns null otherwise. Every overload except the
 * thread one is a single instanceof test, so a null argument also yields null. The thread overload
 * decides by whether the thread already has a top Java stack frame.
 */
package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.psmd.PSMDJavaStackFrame;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.internal.services.ILanguageCategorizer;
import com.ibm.debug.spd.internal.sourcelocator.SPDSourceLookupDirector;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;

/**
 * Class used to provide language information about an object 
 * 
 *
 */
public class JavaLanguageCategorizer implements ILanguageCategorizer {

    /**
     * Default constructor
     */
    public JavaLanguageCategorizer() {
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.spd.internal.services.ILanguageCategorizer#getLanguage(com.ibm.debug.spd.internal.psmd.PSMDStackFrame)
     */
    public String getLanguage(PSMDStackFrame stackFrame) {
        // Only the PSMDJavaStackFrame subtype answers "Java"; other PSMD frames get null.
        if (stackFrame instanceof PSMDJavaStackFrame) {
            return "Java"; //$NON-NLS-1$
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.debug.spd.internal.services.ILanguageCategorizer#getLanguage(org.eclipse.debug.core.model.IStackFrame)
     */
    public String getLanguage(IStackFrame stackFrame) {
        if (stackFrame instanceof SPDJavaStackFrame) {
            return "Java"; //$NON-NLS-1$
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.spd.internal.services.ILanguageCategorizer#getLanguage(org.eclipse.debug.core.model.IBreakpoint)
     */
    public String getLanguage(IBreakpoint breakpoint) {
        if (breakpoint instanceof IJavaBreakpoint) {
            return "Java"; //$NON-NLS-1$
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.spd.internal.services.ILanguageCategorizer#getLanguage(org.eclipse.debug.core.sourcelookup.ISourceLookupDirector)
     */
    public String getLanguage(ISourceLookupDirector director) {
        // Any SPDSourceLookupDirector answers "Java"; the test does not look for a Java-specific
        // director subclass.
        if (director instanceof SPDSourceLookupDirector) {
            return "Java"; //$NON-NLS-1$
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.debug.spd.internal.services.ILanguageCategorizer#getLanguage(SPDThread)
     */
    public String getLanguage(SPDThread thread) {
		// A thread counts as Java only while an existing top Java frame can be found; no frame
		// means null.
		SPDJavaStackFrame stackFrame =
				JavaDebugThreadService.getExistingTopJavaStackFrame(thread);
		
		if (stackFrame != null) {
			return "Java"; //$NON-NLS-1$
		}
        return null;
    }

}
