package com.ibm.debug.wsa.internal.breakpoints;

import com.ibm.debug.wsa.internal.core.WSAUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.Breakpoint;

/**
 * Superclass of the breakpoints of the WSA debug model (breakpoints set in JSP files, which the
 * WSA breakpoint manager maps to breakpoints in the generated Java classes).
 */
public abstract class WSABreakpoint extends Breakpoint
{
	public String getModelIdentifier()
	{
		return WSAUtils.getModelIdentifier();
	}

	/**
	 * Adds the breakpoint to the workbench's breakpoint manager, once its marker is set.
	 */
	protected void registerBreakpoint() throws CoreException
	{
		DebugPlugin.getDefault().getBreakpointManager().addBreakpoint(this);
	}
}
