// Stand-in for the RPG ILE language model's EndStatement (outside code, not on any registry): the statement that ends
// a declaration block (END-DS, END-PR, END-PI, END-PROC), which may repeat the block's name.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class EndStatement extends Statement
{
	public EndStatement(IToken leftIToken, IToken rightIToken)
	{
		super(leftIToken, rightIToken);
	}
}
