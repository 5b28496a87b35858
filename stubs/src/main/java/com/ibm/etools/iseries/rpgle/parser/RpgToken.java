// Stand-in for the RPG ILE parser's tokens (outside code, not on any registry): a span of the source text that the
// lexer made a token of, kept in a parse stream.
package com.ibm.etools.iseries.rpgle.parser;

import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;

public class RpgToken implements IToken
{
	private final RpgPrsStream stream;
	private final int startOffset;
	private final int endOffset;
	private int tokenIndex = -1;

	/** A token over the characters startOffset to endOffset (inclusive) of the stream's text. */
	public RpgToken(RpgPrsStream stream, int startOffset, int endOffset)
	{
		this.stream = stream;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	void setTokenIndex(int index)
	{
		tokenIndex = index;
	}

	public int getStartOffset()
	{
		return startOffset;
	}

	public int getEndOffset()
	{
		return endOffset;
	}

	public int getLine()
	{
		return stream.getLine(startOffset);
	}

	public int getTokenIndex()
	{
		return tokenIndex;
	}

	public IPrsStream getIPrsStream()
	{
		return stream;
	}

	@Override
	public String toString()
	{
		return stream.getText().substring(startOffset, endOffset + 1);
	}
}
