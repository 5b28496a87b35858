// Stand-in for the RPG ILE language model's Standalone (outside code, not on any registry): a standalone field
// (D spec type S, DCL-S).
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class Standalone extends Declaration
{
	public Standalone(IToken nameToken)
	{
		super(nameToken);
	}
}
