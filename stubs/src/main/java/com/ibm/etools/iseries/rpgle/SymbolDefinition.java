// Stand-in for the RPG ILE language model's SymbolDefinition (outside code, not on any registry): a name that the
// source defines (a declaration, procedure or subroutine), with the references that resolved to it.
package com.ibm.etools.iseries.rpgle;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IToken;

public class SymbolDefinition extends SymbolReference
{
	private final List<SymbolReference> references = new ArrayList<SymbolReference>();

	public SymbolDefinition(IToken nameToken)
	{
		super(nameToken, nameToken, nameToken);
	}

	/** @return the references to this definition, in source order */
	public List<SymbolReference> getReferences()
	{
		return references;
	}

	void addReference(SymbolReference reference)
	{
		if (!references.contains(reference))
			references.add(reference);
	}
}
