// Stand-in for the EGL development tools (outside code, not on any registry): IProblemRequestor, only the members this program calls.
package com.ibm.etools.edt.internal.core.builder;

/** Receives the problems the compiler finds. Severity 2 is an error. */
public interface IProblemRequestor {
	int ERROR = 2;

	void acceptProblem(int startOffset, int endOffset, int severity, int problemKind, String[] inserts);

	boolean hasError();
}
