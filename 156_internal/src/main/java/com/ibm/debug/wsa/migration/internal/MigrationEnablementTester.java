/*
 * Reports true when at least one JSP-stratum breakpoint in the debug breakpoint manager lacks any
 * of the three JSP source patterns, which is the same check the page factory uses to decide
 * whether to offer a migration page. The receiver, property, arguments and expected value are not
 * consulted, so the answer depends only on the current breakpoints.
 */
package com.ibm.debug.wsa.migration.internal;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaStratumLineBreakpoint;

public class MigrationEnablementTester extends PropertyTester {

	public MigrationEnablementTester() {
	}

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		Set<IJavaStratumLineBreakpoint>outOfSynchBPs = new HashSet<IJavaStratumLineBreakpoint>();
		IBreakpoint[] breakpoints = DebugPlugin.getDefault().getBreakpointManager().getBreakpoints();
		for (int i = 0; i < breakpoints.length; i++)
		{
			if (breakpoints[i] instanceof IJavaStratumLineBreakpoint)
			{
				// A CoreException while reading the stratum or pattern leaves that breakpoint out
				// of the count.
				try 
				{
					IJavaStratumLineBreakpoint bp  = (IJavaStratumLineBreakpoint) breakpoints[i];
					if (Constants.JSP_STRATUM.equals(bp.getStratum()))
					{

						// One missing pattern is enough; for example, a pattern holding only
						// "com.ibm._jsp.*" still marks the breakpoint, because contains is a plain
						// substring match.
						if (!bp.getPattern().contains("com.ibm._jsp.*") || !bp.getPattern().contains("_ibmjsp.*") || !bp.getPattern().contains("com.ibm.ws.jsp.tagfile.*")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						{
							outOfSynchBPs.add(bp);
						}
					}
				}
				catch (CoreException e) 
				{
					//ignore this
				}
			}
		}		
		
		// The set is only checked for emptiness here.
		return !outOfSynchBPs.isEmpty();
	}

}
