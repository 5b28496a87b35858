// Stand-in for the EGL development tools (outside code, not on any registry): FieldAccess, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** primary.field */
public class FieldAccess extends Expression {
	private final Expression primary;

	public FieldAccess(Expression primary, String field) {
		super(primary.getOffset(), primary.getCanonicalString() + "." + field); //$NON-NLS-1$
		this.primary = add(primary);
	}

	public Expression getPrimary() {
		return primary;
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}
}
