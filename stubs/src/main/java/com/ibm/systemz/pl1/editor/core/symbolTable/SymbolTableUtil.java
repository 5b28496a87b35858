// Stand-in for the z/OS editors' PL/I symbol table (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.pl1.editor.core.symbolTable;

import com.ibm.systemz.pl1.editor.core.parser.Ast.Pl1SourceProgram;

public class SymbolTableUtil
{
	/**
	 * @return the symbol table of the program; null while its names are not resolved yet
	 */
	public static SymbolTable getEnclosingSymbolTable(Pl1SourceProgram program)
	{
		return program.getSymbolTable();
	}
}
