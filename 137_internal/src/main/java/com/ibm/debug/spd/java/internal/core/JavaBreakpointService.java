/*
 * Answers the debugger's breakpoint queries for Java breakpoints. It claims any IJavaBreakpoint
 * and forwards marker changes to the JVM connection manager singleton. It also builds a localized
 * suspend label. getText writes a detail into args[1] that depends on the breakpoint kind (field
 * name, method name, type name, line number or exception type), then binds args into a message
 * chosen for that kind. Method breakpoints also use the thread's top Java stack frame to tell an
 * entry suspend from an exit suspend.
 */
package com.ibm.debug.spd.java.internal.core;

import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.services.IBreakpointService;
import com.ibm.debug.spd.internal.services.SPDThreadServiceExtensionManager;
import com.ibm.debug.spd.java.internal.JVMConnection;
import com.ibm.debug.spd.java.internal.JVMConnectionManager;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.ILineBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaClassPrepareBreakpoint;
import org.eclipse.jdt.debug.core.IJavaExceptionBreakpoint;
import org.eclipse.jdt.debug.core.IJavaMethodBreakpoint;
import org.eclipse.jdt.debug.core.IJavaWatchpoint;
import org.eclipse.osgi.util.NLS;

/**
 * Provides language specific information about a breakpoint.
 *
 */


public class JavaBreakpointService implements IBreakpointService {
   
    public JavaBreakpointService() {
        super();
    }

    /**
     * The cast assumes callers pass only breakpoints accepted by supportsBreakpoint; any other
     * kind throws ClassCastException here.
     */
    public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
        SPDUtils.logText("JavaBreakpointService.breakpointChanged -- entry"); //$NON-NLS-1$
        JVMConnectionManager.getInstance().processJavaBreakpointChange((IJavaBreakpoint) breakpoint, delta);
    }


    public boolean supportsBreakpoint(IBreakpoint breakpoint) {
        SPDUtils.logText("JavaBreakpointService.supportsBreakpoint -- entry"); //$NON-NLS-1$
        if (breakpoint instanceof IJavaBreakpoint) {
            return true;
        }

        return false;
    }


    /**
     * Expects args to be non-null with at least two slots whenever a typed branch runs, and writes
     * only args[1]. When a method or class-prepare lookup fails, the result is the plain suspend
     * message with no arguments bound.
     */
    public String getText(IBreakpoint item, String[] args, SPDThread thread) {
        SPDUtils.logText("JavaBreakpointService.getText -- entry"); //$NON-NLS-1$

        String label = null;
        // In JDT, watchpoints and method breakpoints are also line breakpoints, so these tests
        // must stay ahead of the ILineBreakpoint test or they would get line labels.
        if (item instanceof IJavaWatchpoint) {
            try {
                args[1] = ((IJavaWatchpoint) item).getFieldName();
            } catch (CoreException e) {
                SPDUtils.logError(e);
                // An empty field name still lets a label be built after the lookup fails.
                args[1] = ""; //$NON-NLS-1$
            }
            label = NLS.bind(SPDMessages.SPD_label_provider_suspend_variable_breakpoint, args);
        } else if (item instanceof IJavaMethodBreakpoint) {
            IJavaMethodBreakpoint breakpoint = (IJavaMethodBreakpoint) item;
            // Stays false when the thread has no Java frame or that frame has no connection, which
            // selects the neutral method label below.
            boolean foundJVM = false;
            	
            try {
                args[1] = breakpoint.getMethodName();
                JavaDebugThreadService service = (JavaDebugThreadService) SPDThreadServiceExtensionManager.getInstance().getService("Java"); //$NON-NLS-1$
                // The debug target needed by isEntrySuspend comes from this frame's JVM
                // connection; a null frame skips the entry/exit choice.
                SPDJavaStackFrame stack = JavaDebugThreadService.getExistingTopJavaStackFrame(thread);
                if (stack != null)
                {
                	JVMConnection connection = stack.getJVMConnection();
                	if (connection != null)
                	{
                		foundJVM = true;
                		// True means the breakpoint suspends at method entry on this target; false
                		// gives the exit label.
                		if (breakpoint.isEntrySuspend(connection.getDebugTarget()))
                        {
                        	label = NLS.bind(SPDMessages.SPD_label_provider_suspend_method_entry_breakpoint, args);
                        }
                        else
                        {
                        	label = NLS.bind(SPDMessages.SPD_label_provider_suspend_method_exit_breakpoint, args);
                        }
                	}                	
                }                
                if (!foundJVM)
                {
                	label = NLS.bind(SPDMessages.SPD_label_provider_suspend_method_breakpoint, args);
                }
            } catch (CoreException e) {
                // A failure in getMethodName or isEntrySuspend drops to the unbound generic label,
                // even if args[1] was already filled.
                SPDUtils.logError(e);
                label = SPDMessages.SPD_label_provider_suspend;
            }
        } else if (item instanceof IJavaClassPrepareBreakpoint) {
            try {
                args[1] = ((IJavaClassPrepareBreakpoint) item).getTypeName();
                label = NLS.bind(SPDMessages.SPD_label_provider_suspend_class_breakpoint, args);
            } catch (CoreException e) {
                SPDUtils.logError(e);
                label = SPDMessages.SPD_label_provider_suspend;
            }
        } else if (item instanceof ILineBreakpoint) {
            int line;
            try {
                line = ((ILineBreakpoint) item).getLineNumber();
                args[1] = Integer.toString(line);
            } catch (CoreException e) {
                SPDUtils.logError(e);
                // "0" stands in for a line number that could not be read, so the line label is
                // still produced.
                args[1] = "0"; //$NON-NLS-1$
            }
            label = NLS.bind(SPDMessages.SPD_label_provider_suspend_line_breakpoint, args);
        } else if (item instanceof IJavaExceptionBreakpoint) {
            IJavaExceptionBreakpoint eb = (IJavaExceptionBreakpoint) item;
            // getExceptionTypeName declares no CoreException, so this branch needs no try block.
            args[1] = eb.getExceptionTypeName();
            label = NLS.bind(SPDMessages.SPD_label_provider_suspend_exception, args);
        } else {
            // For unknown kinds args is bound unchanged, so args[1] shows whatever the caller put
            // there.
            label = NLS.bind(SPDMessages.SPD_label_provider_suspend, args);
        }

        return label;
    }
}
