// Stand-in for the RPG ILE language model's Statement (outside code, not on any registry): one RPG statement (a specification
// or a free-form statement) of the parse tree. Only the members this program calls.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class Statement extends ASTNode
{
	public Statement(IToken leftIToken, IToken rightIToken)
	{
		super(leftIToken, rightIToken);
	}
}
