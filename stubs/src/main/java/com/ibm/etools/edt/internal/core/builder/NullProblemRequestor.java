// Stand-in for the EGL development tools (outside code, not on any registry): NullProblemRequestor, only the members this program calls.
package com.ibm.etools.edt.internal.core.builder;

/** Drops every problem. */
public class NullProblemRequestor extends DefaultProblemRequestor {
	private static final NullProblemRequestor INSTANCE = new NullProblemRequestor();

	public static NullProblemRequestor getInstance() {
		return INSTANCE;
	}

	public void acceptProblem(int startOffset, int endOffset, int severity, int problemKind, String[] inserts) {
	}
}
