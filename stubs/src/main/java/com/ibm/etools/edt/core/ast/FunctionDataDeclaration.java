// Stand-in for the EGL development tools (outside code, not on any registry): FunctionDataDeclaration, only the members this program calls.
package com.ibm.etools.edt.core.ast;

import java.util.ArrayList;
import java.util.List;

/** A declaration of local variables in a function. */
public class FunctionDataDeclaration extends Statement {
	private final List<Name> names = new ArrayList<Name>();
	private final boolean initializer;

	public FunctionDataDeclaration(int offset, int length, boolean initializer) {
		super(offset, length);
		this.initializer = initializer;
	}

	public Name addName(Name name) {
		names.add(add(name));
		return name;
	}

	public List<Name> getNames() {
		return names;
	}

	public boolean hasInitializer() {
		return initializer;
	}

	protected boolean dispatchVisit(AbstractASTVisitor visitor) {
		return visitor.visit(this);
	}
}
