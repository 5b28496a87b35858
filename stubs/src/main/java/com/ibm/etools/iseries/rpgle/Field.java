// Stand-in for the RPG ILE language model's Field (outside code, not on any registry): a subfield of a data
// structure, or a parameter of a prototype or procedure interface.
package com.ibm.etools.iseries.rpgle;

import lpg.runtime.IToken;

public class Field extends Declaration implements IDataStructureElement
{
	public Field(IToken nameToken)
	{
		super(nameToken);
	}
}
