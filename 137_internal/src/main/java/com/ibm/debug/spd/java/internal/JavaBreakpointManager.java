package com.ibm.debug.spd.java.internal;

import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.JDIDebugModel;

/**
 * One breakpoint manager for each attached JVM (see JVMConnection). It keeps the entry and exit
 * breakpoint groups of the Java routines being debugged, so that the connection can tell an SP
 * breakpoint from a user breakpoint and find the SPDThread that owns a hit. The hits themselves
 * reach the connection as debug events; the connection decides what to do with them.
 */
public class JavaBreakpointManager {

	/**
	 * The SP breakpoint groups, kept until cleanup.
	 */
	private Vector fSPBPGroups;

	// Debug target, references the JVM being debugged
	private IDebugTarget fDebugTarget;

	public JavaBreakpointManager(IDebugTarget target)
	{
		fDebugTarget = target;
		fSPBPGroups = new Vector();
	}

	/**
	 * Add SP entry and exit breakpoints of a routine to the debug target.
	 * @param className name of the class holding the routine's method
	 * @param methodName name of the method
	 * @param owningThread the thread debugging the routine
	 */
	public void addEntryExitBreakpoints(String className, String methodName, SPDThread owningThread)
	{
		JavaSPBPGroup bpGroup = new JavaSPBPGroup(className, methodName, owningThread);
		// listed before the breakpoints reach the target, so an early hit finds its group
		fSPBPGroups.add(bpGroup);

		IBreakpoint entryBP = bpGroup.getSPEntryBP();
		if (entryBP != null)
		{
			fDebugTarget.breakpointAdded(entryBP);
			SPDUtils.logText("JavaBreakpointManager added to debug target SP Entry breakpoint " + entryBP); //$NON-NLS-1$
		}
		IBreakpoint exitBP = bpGroup.getSPExitBP();
		if (exitBP != null)
		{
			fDebugTarget.breakpointAdded(exitBP);
			SPDUtils.logText("JavaBreakpointManager added to debug target SP Exit breakpoint " + exitBP); //$NON-NLS-1$
		}
	}

	/**
	 * Removes the SP breakpoints of every group from the debug target and forgets the groups.
	 */
	public void cleanup()
	{
		for (int i = 0; i < fSPBPGroups.size(); i++)
		{
			JavaSPBPGroup bpGroup = (JavaSPBPGroup) fSPBPGroups.get(i);
			removeFromTarget(bpGroup.getSPEntryBP());
			removeFromTarget(bpGroup.getSPExitBP());
		}
		fSPBPGroups.clear();
	}

	private void removeFromTarget(IBreakpoint breakpoint)
	{
		if (breakpoint != null && fDebugTarget != null && !fDebugTarget.isTerminated()
				&& !fDebugTarget.isDisconnected())
		{
			fDebugTarget.breakpointRemoved(breakpoint, null);
		}
	}

	public boolean isSPEntryBreakpoint(IBreakpoint breakpoint)
	{
		for (int i = 0; i < fSPBPGroups.size(); i++)
		{
			if (breakpoint == ((JavaSPBPGroup) fSPBPGroups.get(i)).getSPEntryBP())
				return true;
		}
		return false;
	}

	public boolean isSPExitBreakpoint(IBreakpoint breakpoint)
	{
		for (int i = 0; i < fSPBPGroups.size(); i++)
		{
			if (breakpoint == ((JavaSPBPGroup) fSPBPGroups.get(i)).getSPExitBP())
				return true;
		}
		return false;
	}

	/**
	 * @return the group holding the breakpoint as its entry or exit breakpoint, else null
	 */
	public JavaSPBPGroup getBPGroup(IBreakpoint breakpoint)
	{
		for (int i = 0; i < fSPBPGroups.size(); i++)
		{
			JavaSPBPGroup bpGroup = (JavaSPBPGroup) fSPBPGroups.get(i);
			if (breakpoint == bpGroup.getSPEntryBP() || breakpoint == bpGroup.getSPExitBP())
				return bpGroup;
		}
		return null;
	}

	/**
	 * Create a method entry breakpoint, neither registered with the breakpoint manager nor
	 * persisted; it reaches a target only through addEntryExitBreakpoints.
	 * @return the breakpoint, or null if it could not be made
	 */
	public static IBreakpoint createMethodEntryBreakpoint(String typeNamePattern, String methodName)
	{
		return createMethodBreakpoint(typeNamePattern, methodName, true);
	}

	/**
	 * Create a method exit breakpoint, like createMethodEntryBreakpoint.
	 * @return the breakpoint, or null if it could not be made
	 */
	public static IBreakpoint createMethodExitBreakpoint(String typeNamePattern, String methodName)
	{
		return createMethodBreakpoint(typeNamePattern, methodName, false);
	}

	private static IBreakpoint createMethodBreakpoint(String typeNamePattern, String methodName, boolean entry)
	{
		IResource root = ResourcesPlugin.getWorkspace().getRoot();
		try
		{
			IJavaBreakpoint breakpoint = JDIDebugModel.createMethodBreakpoint(root, typeNamePattern, methodName,
					null, // any signature
					entry, !entry, false, -1, -1, -1, 0, false, // not registered
					null);
			breakpoint.setPersisted(false);
			return breakpoint;
		}
		catch (CoreException e)
		{
			SPDUtils.logError(e);
			return null;
		}
	}
}
