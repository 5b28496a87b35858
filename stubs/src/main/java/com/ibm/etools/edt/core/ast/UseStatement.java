// Stand-in for the EGL development tools (outside code, not on any registry): UseStatement, only the members this program calls.
package com.ibm.etools.edt.core.ast;

import com.ibm.etools.edt.binding.UsedTypeBinding;

/** use TypeName; */
public class UseStatement extends Node {
	private final UsedTypeBinding usedTypeBinding;

	public UseStatement(int offset, int length, UsedTypeBinding usedTypeBinding) {
		super(offset, length);
		this.usedTypeBinding = usedTypeBinding;
	}

	public UsedTypeBinding getUsedTypeBinding() {
		return usedTypeBinding;
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}
}
