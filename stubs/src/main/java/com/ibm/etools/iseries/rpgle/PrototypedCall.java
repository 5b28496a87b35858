// Stand-in for the RPG ILE language model's PrototypedCall (outside code, not on any registry): a call of a
// prototyped procedure, name(...) or CALLP name.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class PrototypedCall extends SymbolReference
{
	public PrototypedCall(IToken nameToken)
	{
		super(nameToken, nameToken, nameToken);
	}
}
