package com.ibm.debug.breakpoints.java.earlystart.util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;

/**
 * Attaches the trace action to a Java breakpoint and takes it off again. The trace action is the
 * Java breakpoint listener contributed under TRACE_ACTION_ID (the tracepoint plug-in's
 * TracepointActionDelegate); a breakpoint that names it among its listeners writes a trace message
 * each time it is hit.
 */
public class BreakpointActionsUtils {

    /**
     * Id of the org.eclipse.jdt.debug.breakpointListeners contribution that traces a hit.
     */
    public static final String TRACE_ACTION_ID = "com.ibm.debug.breakpoints.java.tracepoint"; //$NON-NLS-1$

    /**
     * Only Java breakpoints can carry the trace action; for any other breakpoint this is false.
     */
    public static boolean actionTraceExists(IBreakpoint breakpoint) {
        if (!(breakpoint instanceof IJavaBreakpoint))
            return false;
        try {
            String[] listeners = ((IJavaBreakpoint)breakpoint).getBreakpointListeners();
            for (String listener : listeners) {
                if (TRACE_ACTION_ID.equals(listener))
                    return true;
            }
        } catch (CoreException e) {
            JavaBreakpointUtils.log(e);
        }
        return false;
    }

    public static void appendTraceAction(IBreakpoint breakpoint) {
        if (!(breakpoint instanceof IJavaBreakpoint))
            return;
        try {
            ((IJavaBreakpoint)breakpoint).addBreakpointListener(TRACE_ACTION_ID);
        } catch (CoreException e) {
            JavaBreakpointUtils.log(e);
        }
    }

    public static void removeTraceAction(IBreakpoint breakpoint) {
        if (!(breakpoint instanceof IJavaBreakpoint))
            return;
        try {
            ((IJavaBreakpoint)breakpoint).removeBreakpointListener(TRACE_ACTION_ID);
        } catch (CoreException e) {
            JavaBreakpointUtils.log(e);
        }
    }

    private BreakpointActionsUtils() {
    }
}
