// Stand-in for the EGL development tools (outside code, not on any registry): NestedFunction, only the members this program calls.
package com.ibm.etools.edt.core.ast;

import java.util.ArrayList;
import java.util.List;

/** A function declared inside a part. */
public class NestedFunction extends Node {
	private final Name name;

	public NestedFunction(int offset, int length, Name name) {
		super(offset, length);
		this.name = add(name);
	}

	public Name getName() {
		return name;
	}

	/** The statements of the body, in order. */
	public List<Statement> getStmts() {
		List<Statement> stmts = new ArrayList<Statement>();
		for (Node n : getChildren())
			if (n instanceof Statement)
				stmts.add((Statement) n);
		return stmts;
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}

	protected void dispatchEndVisit(AbstractASTVisitor visitor) {
		visitor.endVisit(this);
	}
}
