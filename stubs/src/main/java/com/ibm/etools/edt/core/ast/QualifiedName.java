// Stand-in for the EGL development tools (outside code, not on any registry): QualifiedName, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** qualifier.identifier */
public class QualifiedName extends Name {
	private final Name qualifier;

	public QualifiedName(Name qualifier, String identifier) {
		super(qualifier.getOffset(), qualifier.getCanonicalString() + "." + identifier, identifier); //$NON-NLS-1$
		this.qualifier = add(qualifier);
	}

	public Name getQualifier() {
		return qualifier;
	}

	public boolean isQualifiedName() {
		return true;
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}
}
