package com.ibm.debug.pdt.common;

import com.ibm.debug.pdt.core.breakpoints.ICommonBreakpointConstants;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

/**
 * A source line breakpoint of the debugging frameworks (marker type
 * com.ibm.debug.pdt.common.GenericLineBreakpointMarker). Debug targets that set it in their engine
 * count it as installed, and the count is kept on the marker so every target shares it.
 */
public class GenericLineBreakpoint extends com.ibm.debug.common.GenericLineBreakpoint
{
	/**
	 * Constructs an empty line breakpoint; the breakpoint manager gives it its marker.
	 */
	public GenericLineBreakpoint()
	{
		super();
	}

	public String getModelIdentifier()
	{
		return ICommonBreakpointConstants.COMMON_DEBUG_MODEL_IDENTIFIER;
	}

	/**
	 * @return the number of debug targets the breakpoint is installed in
	 */
	public int getInstallCount() throws CoreException
	{
		IMarker marker = ensureMarker();
		return marker.getAttribute(ICommonBreakpointConstants.INSTALL_COUNT, 0);
	}

	/**
	 * Records that one more debug target has installed the breakpoint.
	 * 
	 * @return the new install count
	 */
	public synchronized int incrementInstallCount() throws CoreException
	{
		int count = getInstallCount() + 1;
		setAttribute(ICommonBreakpointConstants.INSTALL_COUNT, count);
		return count;
	}

	/**
	 * Records that one debug target has removed the breakpoint; the count does not go below 0.
	 * 
	 * @return the new install count
	 */
	public synchronized int decrementInstallCount() throws CoreException
	{
		int count = getInstallCount() - 1;
		if (count < 0)
		{
			count = 0;
		}
		setAttribute(ICommonBreakpointConstants.INSTALL_COUNT, count);
		return count;
	}
}
