// Stand-in for the EGL development tools (outside code, not on any registry): TopLevelFunction, only the members this program calls.
package com.ibm.etools.edt.core.ast;

import java.util.ArrayList;
import java.util.List;

/** A function declared as a part of its own. */
public class TopLevelFunction extends Part {
	public TopLevelFunction(int offset, int length, Name name) {
		super(offset, length, FUNCTION, name, null);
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
