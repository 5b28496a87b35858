// Stand-in for the RPG ILE language model's Subroutine (outside code, not on any registry): a subroutine (BEGSR ..
// ENDSR); EXSR names refer to it.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class Subroutine extends Declaration
{
	public Subroutine(IToken nameToken)
	{
		super(nameToken);
	}
}
