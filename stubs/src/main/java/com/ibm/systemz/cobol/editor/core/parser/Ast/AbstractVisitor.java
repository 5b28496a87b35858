// Stand-in for the z/OS editors' COBOL parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.parser.Ast;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;

/**
 * A visitor that walks the whole tree; subclasses override the visits they need.
 */
public abstract class AbstractVisitor implements Visitor, IAstVisitor
{
	public boolean visit(CobolSourceProgramList n) { return true; }
	public void endVisit(CobolSourceProgramList n) { }
	public boolean visit(CobolSourceProgram n) { return true; }
	public void endVisit(CobolSourceProgram n) { }
	public boolean visit(CallStatement n) { return true; }
	public void endVisit(CallStatement n) { }
	public boolean preVisit(IAst element) { return true; }
	public void postVisit(IAst element) { }
}
