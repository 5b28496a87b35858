// Stand-in for the RPG ILE lexer's RpgMetaToken (outside code, not on any registry): a token the lexer makes of
// several tokens (such as a name continued over lines), which keeps them as its sub tokens.
package com.ibm.etools.iseries.rpgle.lexer;

import java.util.ArrayList;
import java.util.List;

import com.ibm.etools.iseries.rpgle.parser.RpgToken;

import lpg.runtime.IToken;

public class RpgMetaToken extends RpgToken
{
	private final List<IToken> subTokens = new ArrayList<IToken>();

	public RpgMetaToken(com.ibm.etools.iseries.rpgle.parser.RpgPrsStream stream, int startOffset, int endOffset)
	{
		super(stream, startOffset, endOffset);
	}

	/** Adds a token this one is made of. */
	public void addSubToken(IToken token)
	{
		subTokens.add(token);
	}

	/** @return the tokens this one is made of, in source order */
	public List<IToken> getSubTokens()
	{
		return subTokens;
	}
}
