// Stand-in for the z/OS editors' COBOL symbol table (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.symbolTable;

import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolSourceProgram;

public class SymbolTableFactory
{
	/**
	 * @return the symbol table of the program, or of the nearest program it is nested in; null
	 *         while the names of the program are not resolved yet
	 */
	public static SymbolTable getEnclosingSymbolTable(CobolSourceProgram program)
	{
		for (CobolSourceProgram p = program; p != null; p = p.getParentProgram())
		{
			if (p.getSymbolTable() != null)
				return p.getSymbolTable();
		}
		return null;
	}
}
