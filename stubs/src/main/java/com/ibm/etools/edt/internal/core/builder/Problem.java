// Stand-in for the EGL development tools (outside code, not on any registry): Problem, only the members this program calls.
package com.ibm.etools.edt.internal.core.builder;

/** A problem found by the compiler: its range, severity, kind and message inserts. */
public class Problem {
	private final int startOffset;
	private final int endOffset;
	private final int severity;
	private final int problemKind;
	private final String[] inserts;

	public Problem(int startOffset, int endOffset, int severity, int problemKind, String[] inserts) {
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.severity = severity;
		this.problemKind = problemKind;
		this.inserts = inserts;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	public int getSeverity() {
		return severity;
	}

	public int getProblemKind() {
		return problemKind;
	}

	public String[] getInserts() {
		return inserts;
	}
}
