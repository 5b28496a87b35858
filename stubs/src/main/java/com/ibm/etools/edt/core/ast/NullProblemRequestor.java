// Stand-in for the EGL development tools (outside code, not on any registry): the AST NullProblemRequestor, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** Drops every syntax error. */
public class NullProblemRequestor implements ISyntaxErrorRequestor {
	public void incorrectSyntax(int startOffset, int endOffset, String message) {
	}
}
