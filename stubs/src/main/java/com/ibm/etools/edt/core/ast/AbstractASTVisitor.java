// Stand-in for the EGL development tools (outside code, not on any registry): AbstractASTVisitor, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** Visits every node and descends into all children unless a visit method returns false. */
public abstract class AbstractASTVisitor {
	/** Called before the node's own visit method; false skips the node and its children. */
	public boolean preVisit(Node node) { return true; }

	public boolean visit(File file) { return true; }
	public boolean visit(Program program) { return true; }
	public boolean visit(Part part) { return true; }
	public boolean visit(TopLevelFunction function) { return true; }
	public boolean visit(NestedFunction function) { return true; }
	public boolean visit(SimpleName name) { return true; }
	public boolean visit(QualifiedName name) { return true; }
	public boolean visit(FieldAccess access) { return true; }
	public boolean visit(ThisExpression expression) { return true; }
	public boolean visit(SetValuesExpression expression) { return true; }
	public boolean visit(ClassDataDeclaration declaration) { return true; }
	public boolean visit(FunctionDataDeclaration declaration) { return true; }
	public boolean visit(UseStatement statement) { return true; }
	public boolean visit(ReturnStatement statement) { return true; }
	public boolean visit(Statement statement) { return true; }

	public void endVisit(File file) {}
	public void endVisit(Program program) {}
	public void endVisit(Part part) {}
	public void endVisit(TopLevelFunction function) {}
	public void endVisit(NestedFunction function) {}
}
