// Stand-in for the RPG ILE lexer's RpgTokenKeyword (outside code, not on any registry): the token of a keyword name
// (such as LIKEDS) in a declaration or the control options.
package com.ibm.etools.iseries.rpgle.lexer;

import com.ibm.etools.iseries.rpgle.KeywordId;
import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;
import com.ibm.etools.iseries.rpgle.parser.RpgToken;

public class RpgTokenKeyword extends RpgToken
{
	private final KeywordId keywordId;

	public RpgTokenKeyword(RpgPrsStream stream, int startOffset, int endOffset, KeywordId keywordId)
	{
		super(stream, startOffset, endOffset);
		this.keywordId = keywordId;
	}

	public KeywordId getKeywordId()
	{
		return keywordId;
	}
}
