// Stand-in for the RPG ILE language model's Prototype (outside code, not on any registry): a prototype (D spec type
// PR, DCL-PR) and the procedure of this source it describes, if any.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class Prototype extends Declaration
{
	private Procedure procedure;

	public Prototype(IToken nameToken)
	{
		super(nameToken);
	}

	/** @return the procedure of the same name in this source, or null when it is defined elsewhere */
	public Procedure getProcedure()
	{
		return procedure;
	}

	public void setProcedure(Procedure procedure)
	{
		this.procedure = procedure;
	}
}
