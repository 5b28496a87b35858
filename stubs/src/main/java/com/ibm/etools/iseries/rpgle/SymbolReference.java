// Stand-in for the RPG ILE language model's SymbolReference (outside code, not on any registry): a place in RPG
// source that names a symbol, a simple or a qualified name (DS.SUBF), whose base name is its last name token.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class SymbolReference extends ASTNode
{
	private final IToken baseNameToken;

	public SymbolReference(IToken leftIToken, IToken rightIToken, IToken baseNameToken)
	{
		super(leftIToken, rightIToken);
		this.baseNameToken = baseNameToken;
	}

	/** @return the token of the referenced name itself (the last name of a qualified name) */
	public IToken getBaseNameToken()
	{
		return baseNameToken;
	}
}
