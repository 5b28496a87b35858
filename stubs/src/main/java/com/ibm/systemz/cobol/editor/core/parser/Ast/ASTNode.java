// Stand-in for the z/OS editors' COBOL parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.parser.Ast;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;

/**
 * A node of a COBOL parse tree.
 */
public abstract class ASTNode implements IAst
{
	/** Walks the node and the nodes below it with the visitor. */
	public abstract void accept(Visitor v);

	/** Walks the node with a parser runtime visitor; a COBOL visitor also walks the nodes below. */
	public void accept(IAstVisitor v)
	{
		if (v.preVisit(this) && v instanceof Visitor)
			accept((Visitor)v);
		v.postVisit(this);
	}
}
