package com.ibm.debug.spd.common.syn;

import java.io.Serializable;

/**
 * A breakpoint as kept in the persisted list of SPDSynBreakpointsManager: a plain, serializable
 * record of what the workbench breakpoint was (its routine id and whether it is enabled), with no
 * marker behind it, so it outlives the editors and sessions that made it.
 */
public abstract class SPDSynBreakpoint implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Type of a line breakpoint, as returned by getBreakpointType(). */
	public static final int LINE_BREAKPOINT = 0;

	/** Type of a variable breakpoint, as returned by getBreakpointType(). */
	public static final int VARIABLE_BREAKPOINT = 1;

	private String fRid;

	private boolean fEnabled = true;

	public String getRid() {
		return fRid;
	}

	public void setRid(String rid) {
		fRid = rid;
	}

	public boolean isEnabled() {
		return fEnabled;
	}

	public void setEnabled(boolean enabled) {
		fEnabled = enabled;
	}

	/**
	 * @return LINE_BREAKPOINT or VARIABLE_BREAKPOINT
	 */
	public abstract int getBreakpointType();
}
