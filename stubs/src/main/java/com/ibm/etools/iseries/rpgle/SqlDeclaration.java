// Stand-in for the RPG ILE language model's SqlDeclaration (outside code, not on any registry): a name declared by an
// embedded SQL statement (EXEC SQL DECLARE name CURSOR ...).
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class SqlDeclaration extends Declaration
{
	public SqlDeclaration(IToken nameToken)
	{
		super(nameToken);
	}
}
