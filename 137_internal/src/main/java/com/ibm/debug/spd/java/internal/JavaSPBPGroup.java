package com.ibm.debug.spd.java.internal;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;

/**
 * in this first impl, we will make a pair of breakpoints for each JPL routine we are debugging.<br>
 * the impl will keep a reference to the proper SPDThread for this statement.<br>
 * thata means that will need to be passsed to the ctor, and either associated with the<br>
 * bp itself, or kept toyether here in the group container (ick)<br>
 */
public class JavaSPBPGroup {

    /**
     * Entry breakpoint, set from "*" + className; the suspend policy of both breakpoints is
     * SUSPEND_THREAD, so a hit suspends only the thread that hit it, not the whole VM.
     */
    private IBreakpoint fSPEntryBP;

    /**
     * Exit breakpoint for the same routine, made with the same "*"-prefixed class name and suspend
     * policy as the entry one.
     */
    private IBreakpoint fSPExitBP;

    private SPDThread fOwningThread;

    private String fMethodSignature;

    /**
     * Creates a group of 2 method breakpoints, one at method entry, the other at method exit.
     * This is for Java Stored Procedure debugging.
     *
     * @param className
     *            the java name of the stored procedure. EG: "package.name.long.qualifier.SP_TEST_2Impl". Should be
     *            the name of the class that contains the routine, NOT the borrowed java method referred to by the routine's sql.
     * @param methodName
     *            the actual name of the java routine in the owning class. Do not put parenthesis at the end.
     * @param owningThread
     *            the thread that owns these breakpoints
     */
    public JavaSPBPGroup(String className, String methodName, SPDThread owningThread) {

        // create a method entry breakpoint
        fSPEntryBP = JavaBreakpointManager.createMethodEntryBreakpoint("*" + className, methodName); //$NON-NLS-1$

        // we should really just do this stuff inside the manager create method. not happy right now
        try {
            ((IJavaBreakpoint) fSPEntryBP).setSuspendPolicy(IJavaBreakpoint.SUSPEND_THREAD);
        } catch (CoreException e) {
        }

        // The log shows the class name with the same "*" prefix given to the manager, so log lines
        // match the type name the breakpoint was made with.
        SPDUtils.logText("created Java MethodEntryBreakpoint for class " + "*" + className + " method " + methodName + " : " + fSPEntryBP); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

        // and a method exit bp
        fSPExitBP = JavaBreakpointManager.createMethodExitBreakpoint("*" + className, methodName); //$NON-NLS-1$ 

        // we should really just do this stuff inside the manager create method. not happy right now
        try {
            ((IJavaBreakpoint) fSPExitBP).setSuspendPolicy(IJavaBreakpoint.SUSPEND_THREAD);
        } catch (CoreException e) {
        }

        SPDUtils.logText("created Java MethodExitBreakpoint for class " + "*" + className + " method " + methodName + " : " + fSPExitBP); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

        // The group, not the breakpoints, holds the link to the thread, so anything that maps a
        // hit back to its thread must go through this group.
        fOwningThread = owningThread;

        // Looks like we're not using signature any more -- leave here in case it's needed again
        fMethodSignature = null;

    }

    public SPDThread getOwningThread() {
        return fOwningThread;
    }

    /**
     * Replaces the thread link; the breakpoints stay as they are.
     */
    public void setOwningThread(SPDThread owningThread) {
        fOwningThread = owningThread;
    }

    public IBreakpoint getSPEntryBP() {
        return fSPEntryBP;
    }

    public void setSPEntryBP(IBreakpoint entryBP) {
        fSPEntryBP = entryBP;
    }

    public IBreakpoint getSPExitBP() {
        return fSPExitBP;
    }

    public void setSPExitBP(IBreakpoint exitBP) {
        fSPExitBP = exitBP;
    }

    /**
     * @return the method signature
     */
    public String getMethodSignature() {
        // Null after construction unless setMethodSignature was called.
        return fMethodSignature;
    }

    public void setMethodSignature(String methodSignature) {
        fMethodSignature = methodSignature;
    }

}
