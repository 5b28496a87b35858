package com.ibm.debug.spd.common.syn;

import java.io.Serializable;
import java.util.List;

/**
 * The persisted breakpoints of one routine key. The list is null until the manager sets one.
 */
public class SPDSynBreakpointsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<SPDSynBreakpoint> fBreakpoints;

	public List<SPDSynBreakpoint> getBreakpoints() {
		return fBreakpoints;
	}

	public void setBreakpoints(List<SPDSynBreakpoint> breakpoints) {
		fBreakpoints = breakpoints;
	}
}
