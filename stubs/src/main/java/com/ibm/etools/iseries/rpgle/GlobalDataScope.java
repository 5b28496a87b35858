// Stand-in for the RPG ILE language model's GlobalDataScope (outside code, not on any registry): the declarations of a
// module outside its subprocedures, by kind.
package com.ibm.etools.iseries.rpgle;

import java.util.ArrayList;
import java.util.List;

public class GlobalDataScope extends DataScope
{
	/** @return the data structures, in source order */
	public List<DataStructure> getDataStructures()
	{
		List<DataStructure> result = new ArrayList<DataStructure>();
		for (Declaration declaration : getDeclarations())
			if (declaration instanceof DataStructure)
				result.add((DataStructure) declaration);
		return result;
	}

	/** @return the fields and named constants that are neither data structures nor prototypes nor interfaces */
	public List<Declaration> getVariables()
	{
		List<Declaration> result = new ArrayList<Declaration>();
		for (Declaration declaration : getDeclarations())
			if (!(declaration instanceof DataStructure || declaration instanceof Prototype || declaration instanceof ProcedureInterface))
				result.add(declaration);
		return result;
	}

	/** @return the prototypes, in source order */
	public List<Prototype> getPrototypes()
	{
		List<Prototype> result = new ArrayList<Prototype>();
		for (Declaration declaration : getDeclarations())
			if (declaration instanceof Prototype)
				result.add((Prototype) declaration);
		return result;
	}
}
