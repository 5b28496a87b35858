// Stand-in for the z/OS editors' COBOL parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.parser.Ast;

/**
 * Visits the nodes of a COBOL parse tree. A visit answering false skips the children of the
 * node; endVisit is called after the children.
 */
public interface Visitor
{
	public boolean visit(CobolSourceProgramList n);
	public void endVisit(CobolSourceProgramList n);
	public boolean visit(CobolSourceProgram n);
	public void endVisit(CobolSourceProgram n);
	public boolean visit(CallStatement n);
	public void endVisit(CallStatement n);
}
