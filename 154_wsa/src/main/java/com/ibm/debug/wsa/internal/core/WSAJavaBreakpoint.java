package com.ibm.debug.wsa.internal.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Superclass of WSA breakpoint implementations.
 */

public abstract class WSAJavaBreakpoint {
	protected IBreakpoint fJavaBreakpoint = null;
	/**
	 * Counts outstanding temporary uses; the breakpoint counts as temporary while this is above
	 * zero.
	 */
	protected int fTempRefCount = 0;

	public boolean isTemporary() {
		return fTempRefCount > 0;
	}

	public IBreakpoint getJavaBreakpoint() {
		return fJavaBreakpoint;
	}

	/**
	 * Returns an attribute of the marker of the Java breakpoint set by this breakpoint, or
	 * <code>null</code> when the attribute is not set.
	 */
	public String getAttribute(String attributeName) throws CoreException {
		return (String) fJavaBreakpoint.getMarker().getAttribute(attributeName);
	}

	/**
	 * Sets an attribute on the marker of the Java breakpoint set by this breakpoint.
	 */
	public void setAttribute(String attributeName, String value) throws CoreException {
		fJavaBreakpoint.getMarker().setAttribute(attributeName, value);
	}

	/**
	 * Releases one temporary reference and, once no temporary references remain,
	 * removes the Java breakpoint set by this breakpoint.
	 *
	 * @param javaDebugTarget the Java debug target from which the breakpoint is removed
	 * @return the removed Java breakpoint, or <code>null</code> if none was removed
	 */

	public synchronized IBreakpoint clearTemporaryBreakpoint(IDebugTarget javaDebugTarget) {
		IBreakpoint breakpoint = null;

		// The count is decremented on every call, even when no Java breakpoint is held. Removal
		// happens only on the call that brings it to exactly zero.
		fTempRefCount--;

		if (fJavaBreakpoint != null && fTempRefCount == 0) {
			WSAUtils.logText("Removing Java breakpoint for " + this);
			javaDebugTarget.breakpointRemoved(fJavaBreakpoint, null);
			breakpoint = fJavaBreakpoint;
			// Clearing the field makes later calls return null instead of removing the breakpoint
			// again.
			fJavaBreakpoint = null;
		}

		return breakpoint;
	}
}
