// Stand-in for the EGL development tools (outside code, not on any registry): DefaultASTVisitor, only the members this program calls.
package com.ibm.etools.edt.core.ast;

/** Visits nothing below a node unless a subclass's visit method returns true. */
public class DefaultASTVisitor extends AbstractASTVisitor {
	public boolean visit(File file) { return false; }
	public boolean visit(Program program) { return false; }
	public boolean visit(Part part) { return false; }
	public boolean visit(TopLevelFunction function) { return false; }
	public boolean visit(NestedFunction function) { return false; }
	public boolean visit(SimpleName name) { return false; }
	public boolean visit(QualifiedName name) { return false; }
	public boolean visit(FieldAccess access) { return false; }
	public boolean visit(ThisExpression expression) { return false; }
	public boolean visit(SetValuesExpression expression) { return false; }
	public boolean visit(ClassDataDeclaration declaration) { return false; }
	public boolean visit(FunctionDataDeclaration declaration) { return false; }
	public boolean visit(UseStatement statement) { return false; }
	public boolean visit(ReturnStatement statement) { return false; }
	public boolean visit(Statement statement) { return false; }
}
