// Stand-in for the EGL development tools (outside code, not on any registry): ReturnStatement, only the members this program calls.
package com.ibm.etools.edt.core.ast;

public class ReturnStatement extends Statement {
	public ReturnStatement(int offset, int length) {
		super(offset, length);
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}
}
