// Stand-in for the EGL development tools (outside code, not on any registry): AbstractASTStatementVisitor, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** Routes every statement to visitStatement and does not enter statements. */
public abstract class AbstractASTStatementVisitor extends AbstractASTVisitor {
	public void visitStatement(Statement statement) {
	}

	public boolean visit(Statement statement) {
		visitStatement(statement);
		return false;
	}

	public boolean visit(ReturnStatement statement) {
		visitStatement(statement);
		return false;
	}

	public boolean visit(FunctionDataDeclaration declaration) {
		visitStatement(declaration);
		return false;
	}
}
