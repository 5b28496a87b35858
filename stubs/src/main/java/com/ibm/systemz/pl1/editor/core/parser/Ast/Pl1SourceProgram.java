// Stand-in for the z/OS editors' PL/I parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.pl1.editor.core.parser.Ast;

import lpg.runtime.IAst;
import lpg.runtime.IAstVisitor;

import com.ibm.systemz.pl1.editor.core.symbolTable.SymbolTable;

/**
 * One PL/I program (external procedure or package) of a parse tree.
 */
public class Pl1SourceProgram implements IAst
{
	private final String name;
	private SymbolTable symbolTable;

	public Pl1SourceProgram(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/** Set by the parser once the names of the program are resolved. */
	public void setSymbolTable(SymbolTable table)
	{
		symbolTable = table;
	}

	public SymbolTable getSymbolTable()
	{
		return symbolTable;
	}

	public void accept(IAstVisitor v)
	{
		v.preVisit(this);
		v.postVisit(this);
	}
}
