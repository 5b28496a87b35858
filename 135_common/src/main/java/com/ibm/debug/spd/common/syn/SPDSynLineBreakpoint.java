package com.ibm.debug.spd.common.syn;

/**
 * A persisted line breakpoint; the line number is kept as the string the manager compares.
 */
public class SPDSynLineBreakpoint extends SPDSynBreakpoint {

	private static final long serialVersionUID = 1L;

	private String fLineNumber;

	public SPDSynLineBreakpoint(String lineNumber) {
		fLineNumber = lineNumber;
	}

	public String getLineNumber() {
		return fLineNumber;
	}

	public int getBreakpointType() {
		return LINE_BREAKPOINT;
	}
}
