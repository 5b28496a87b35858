// Stand-in for the RPG ILE language model's DataStructure (outside code, not on any registry): a data structure
// (D spec type DS, DCL-DS) with its subfields.
package com.ibm.etools.iseries.rpgle;

import java.util.ArrayList;
import java.util.List;

import lpg.runtime.IToken;

public class DataStructure extends Declaration
{
	private final List<IDataStructureElement> subfields = new ArrayList<IDataStructureElement>();

	public DataStructure(IToken nameToken)
	{
		super(nameToken);
	}

	/** @return the subfields, in source order */
	public List<IDataStructureElement> getSubfields()
	{
		return subfields;
	}
}
