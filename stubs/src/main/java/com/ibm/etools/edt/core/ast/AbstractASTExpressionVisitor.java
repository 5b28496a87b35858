// Stand-in for the EGL development tools (outside code, not on any registry): AbstractASTExpressionVisitor, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** Routes both kinds of names to visitName. */
public abstract class AbstractASTExpressionVisitor extends AbstractASTVisitor {
	public boolean visitName(Name name) {
		return true;
	}

	public boolean visit(SimpleName name) {
		return visitName(name);
	}

	public boolean visit(QualifiedName name) {
		return visitName(name);
	}
}
