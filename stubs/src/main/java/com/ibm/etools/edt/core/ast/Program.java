// Stand-in for the EGL development tools (outside code, not on any registry): the AST Program, only the members this program calls.
package com.ibm.etools.edt.core.ast;

public class Program extends Part {
	public Program(int offset, int length, Name name, Name subType) {
		super(offset, length, PROGRAM, name, subType);
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}

	protected void dispatchEndVisit(AbstractASTVisitor visitor) {
		visitor.endVisit(this);
	}
}
