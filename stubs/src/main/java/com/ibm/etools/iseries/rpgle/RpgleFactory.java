// Stand-in for the RPG ILE language model's RpgleFactory (outside code, not on any registry): here only its empty
// token, which the parser puts where a node has no token of the source (such as an unnamed data structure).
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IPrsStream;
import lpg.runtime.IToken;

public class RpgleFactory
{
	/** The token of no text, in no stream. */
	public static final IToken EMPTYTOKEN = new IToken()
	{
		public int getStartOffset()
		{
			return -1;
		}

		public int getEndOffset()
		{
			return -2;
		}

		public int getLine()
		{
			return 0;
		}

		public int getTokenIndex()
		{
			return -1;
		}

		public IPrsStream getIPrsStream()
		{
			return null;
		}

		@Override
		public String toString()
		{
			return ""; //$NON-NLS-1$
		}
	};
}
