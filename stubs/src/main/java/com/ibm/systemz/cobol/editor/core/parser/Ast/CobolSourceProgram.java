// Stand-in for the z/OS editors' COBOL parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.parser.Ast;

import java.util.ArrayList;
import java.util.List;

import com.ibm.systemz.cobol.editor.core.symbolTable.SymbolTable;

/**
 * One COBOL program of a parse tree: its name (PROGRAM-ID), the line it starts at, its CALL
 * statements and the programs nested in it.
 */
public class CobolSourceProgram extends ASTNode
{
	private final IdentificationDivision identificationDivision;
	private final int startLine;
	private final List<CallStatement> calls = new ArrayList<CallStatement>();
	private final List<CobolSourceProgram> nestedPrograms = new ArrayList<CobolSourceProgram>();
	private CobolSourceProgram parent;
	private SymbolTable symbolTable;

	public CobolSourceProgram(String programName, int startLine)
	{
		this.identificationDivision = new IdentificationDivision(new ProgramIdCobolSourceProgram(new ProgramName(programName)));
		this.startLine = startLine;
	}

	public IdentificationDivision getIdentificationDivision()
	{
		return identificationDivision;
	}

	/** @return the line (1-based) of the program's IDENTIFICATION DIVISION */
	public int getStartLine()
	{
		return startLine;
	}

	public void addCallStatement(CallStatement call)
	{
		calls.add(call);
	}

	public List<CallStatement> getCallStatements()
	{
		return calls;
	}

	public void addNestedProgram(CobolSourceProgram program)
	{
		program.parent = this;
		nestedPrograms.add(program);
	}

	public List<CobolSourceProgram> getNestedPrograms()
	{
		return nestedPrograms;
	}

	/** @return the program this one is nested in, or null for an outermost program */
	public CobolSourceProgram getParentProgram()
	{
		return parent;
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

	public void accept(Visitor v)
	{
		if (v.visit(this))
		{
			for (CallStatement c : calls)
				c.accept(v);
			for (CobolSourceProgram p : nestedPrograms)
				p.accept(v);
		}
		v.endVisit(this);
	}
}
