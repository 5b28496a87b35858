// Stand-in for the RPG ILE language model's Keyword (outside code, not on any registry): a keyword of a declaration or
// of the control options, such as LIKEDS(name); the names in its parentheses are references it holds.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class Keyword extends ASTNode
{
	private final KeywordId id;

	public Keyword(IToken leftIToken, IToken rightIToken, KeywordId id)
	{
		super(leftIToken, rightIToken);
		this.id = id;
	}

	public KeywordId getId()
	{
		return id;
	}
}
