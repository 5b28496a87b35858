// Stand-in for the RPG ILE language model's IDeclaration (outside code, not on any registry): a declared symbol (field,
// data structure, procedure ...). Only the members this program calls.
package com.ibm.etools.iseries.rpgle;

public interface IDeclaration
{
	/** @return the statement that declares the symbol, or null when the symbol is not declared in the source */
	Statement getStatement();
}
