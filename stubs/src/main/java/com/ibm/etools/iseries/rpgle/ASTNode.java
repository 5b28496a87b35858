// Stand-in for the RPG ILE language model's ASTNode (outside code, not on any registry): a node of the parse tree of an RPG
// source, spanning the tokens from its left to its right token. Only the members this program calls.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class ASTNode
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
}
