// Stand-in for the RPG ILE language model's ASTNode (outside code, not on any registry): a node of the parse tree of an RPG
// source, spanning the tokens from its left to its right token. Only the members this program calls.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;
import lpg.runtime.IToken;

public class ASTNode implements IAst
{
	private final IToken leftIToken;
	private final IToken rightIToken;

	public ASTNode(IToken leftIToken, IToken rightIToken)
	{
		this.leftIToken = leftIToken;
		this.rightIToken = rightIToken;
	}

	/** @return the node's first token */
	public IToken getLeftIToken()
	{
		return leftIToken;
	}

	/** @return the node's last token */
	public IToken getRightIToken()
	{
		return rightIToken;
	}

	private ASTNode parent;

	/** @return the node that holds this one (a statement, keyword, declaration ...), or null */
	public ASTNode getParent()
	{
		return parent;
	}

	/** Sets the node that holds this one. */
	public void setParent(ASTNode parent)
	{
		this.parent = parent;
	}

	/** @return the node that holds this one, as the model's containment (the same as getParent) */
	public ASTNode eContainer()
	{
		return parent;
	}

	/** @return the 1-based line of the node's first token, 0 when it has none in a source */
	public int getLine()
	{
		return (leftIToken == null || leftIToken.getIPrsStream() == null) ? 0 : leftIToken.getLine();
	}

	/** Walks the node with the visitor: the nodes it holds are visited when preVisit answers true. */
	public void accept(IAstVisitor v)
	{
		if (v.preVisit(this))
			acceptChildren(v);
		v.postVisit(this);
	}

	/** Walks the nodes this node holds; a node holds none here. */
	protected void acceptChildren(IAstVisitor v)
	{
	}
}
