// Stand-in for the RPG ILE lexer's IncludedToken (outside code, not on any registry): a token of a member brought in
// by /COPY or /INCLUDE, which lies in no place of the edited source.
package com.ibm.etools.iseries.rpgle.lexer;

import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;
import com.ibm.etools.iseries.rpgle.parser.RpgToken;

public class IncludedToken extends RpgToken
{
	public IncludedToken(RpgPrsStream stream, int startOffset, int endOffset)
	{
		super(stream, startOffset, endOffset);
	}
}
