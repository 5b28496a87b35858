// Stand-in for the EGL development tools (outside code, not on any registry): the AST Statement, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** A statement of a function body. */
public class Statement extends Node {
	public Statement(int offset, int length) {
		super(offset, length);
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}
}
