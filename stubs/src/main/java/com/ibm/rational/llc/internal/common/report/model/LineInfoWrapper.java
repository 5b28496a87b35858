// Stand-in for the line-level coverage library's LineInfoWrapper (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report.model;

/** The coverage of one source line: state 0 when the line did not run, 1 when it did. */
public class LineInfoWrapper {

	public static final int NOT_EXECUTED = 0;
	public static final int EXECUTED = 1;

	private final int fLine;
	private final int fState;

	public LineInfoWrapper(int line, int state) {
		fLine = line;
		fState = state;
	}

	public int getLine() {
		return fLine;
	}

	public int getState() {
		return fState;
	}
}
