// Stand-in for the EGL development tools (outside code, not on any registry): SimpleName, only the members this program calls.
package com.ibm.etools.edt.core.ast;

public class SimpleName extends Name {
	public SimpleName(int offset, String identifier) {
		super(offset, identifier, identifier);
	}

	public boolean isSimpleName() {
		return true;
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}
}
