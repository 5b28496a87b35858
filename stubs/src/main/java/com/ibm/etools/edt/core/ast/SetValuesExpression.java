// Stand-in for the EGL development tools (outside code, not on any registry): SetValuesExpression, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** expression { settings } */
public class SetValuesExpression extends Expression {
	private final Expression expression;

	public SetValuesExpression(Expression expression, int length) {
		super(expression.getOffset(), expression.getCanonicalString());
		this.expression = add(expression);
	}

	public Expression getExpression() {
		return expression;
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}
}
