// Stand-in for the z/OS editors' COBOL symbol table (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.symbolTable;

import java.util.LinkedHashSet;
import java.util.Set;

/** The names declared in a program. */
public class SymbolTable
{
	private final Set<String> names = new LinkedHashSet<String>();

	public void add(String name)
	{
		names.add(name);
	}

	public boolean contains(String name)
	{
		return names.contains(name);
	}
}
