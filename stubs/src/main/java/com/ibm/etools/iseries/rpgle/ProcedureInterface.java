// Stand-in for the RPG ILE language model's ProcedureInterface (outside code, not on any registry): a procedure
// interface (D spec type PI, DCL-PI); it declares the parameters of its scope and refers to its prototype.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class ProcedureInterface extends Declaration
{
	public ProcedureInterface(IToken nameToken)
	{
		super(nameToken);
	}
}
