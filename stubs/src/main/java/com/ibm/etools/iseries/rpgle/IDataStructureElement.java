// Stand-in for the RPG ILE language model's IDataStructureElement (outside code, not on any registry): an element of
// a data structure (a subfield).
package com.ibm.etools.iseries.rpgle;

public interface IDataStructureElement
{
	/** @return the element's name */
	String getName();
}
