// Stand-in for the z/OS editors' COBOL parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.parser.Ast;

/** The IDENTIFICATION DIVISION of a program. */
public class IdentificationDivision extends ASTNode
{
	private final ProgramIdCobolSourceProgram programId;

	public IdentificationDivision(ProgramIdCobolSourceProgram programId)
	{
		this.programId = programId;
	}

	public ProgramIdCobolSourceProgram getProgramIdCobolSourceProgram()
	{
		return programId;
	}

	public void accept(Visitor v)
	{
		programId.accept(v);
	}
}
