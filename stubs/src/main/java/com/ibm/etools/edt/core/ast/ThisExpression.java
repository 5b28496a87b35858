// Stand-in for the EGL development tools (outside code, not on any registry): ThisExpression, only the members this program calls.
package com.ibm.etools.edt.core.ast;

public class ThisExpression extends Expression {
	public ThisExpression(int offset) {
		super(offset, "this"); //$NON-NLS-1$
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}
}
