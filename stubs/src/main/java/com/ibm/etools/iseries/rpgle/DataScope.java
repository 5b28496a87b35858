// Stand-in for the RPG ILE language model's DataScope (outside code, not on any registry): the declarations of a
// scope (a procedure's local data).
package com.ibm.etools.iseries.rpgle;

import java.util.ArrayList;
import java.util.List;

public class DataScope
{
	private final List<Declaration> declarations = new ArrayList<Declaration>();

	/** @return the declarations of the scope, in source order (subfields are held by their data structures) */
	public List<Declaration> getDeclarations()
	{
		return declarations;
	}

	public void addDeclaration(Declaration declaration)
	{
		declarations.add(declaration);
		declaration.setDataScope(this);
	}
}
