// Stand-in for the z/OS editors' COBOL parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.parser.Ast;

/** The PROGRAM-ID paragraph of a program. */
public class ProgramIdCobolSourceProgram extends ASTNode
{
	private final ProgramName programName;

	public ProgramIdCobolSourceProgram(ProgramName programName)
	{
		this.programName = programName;
	}

	public ProgramName getProgramName()
	{
		return programName;
	}

	public void accept(Visitor v)
	{
		programName.accept(v);
	}
}
