// Stand-in for the EGL development tools (outside code, not on any registry): ISyntaxErrorRequestor, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** Receives syntax errors found while parsing. */
public interface ISyntaxErrorRequestor {
	void incorrectSyntax(int startOffset, int endOffset, String message);
}
