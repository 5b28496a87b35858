package com.ibm.debug.spd.common.syn;

/**
 * A persisted variable breakpoint, known by the name of the variable it watches.
 */
public class SPDSynVariableBreakpoint extends SPDSynBreakpoint {

	private static final long serialVersionUID = 1L;

	private String fVarName;

	public SPDSynVariableBreakpoint(String varName) {
		fVarName = varName;
	}

	public String getVarName() {
		return fVarName;
	}

	public int getBreakpointType() {
		return VARIABLE_BREAKPOINT;
	}
}
