// Stand-in for the z/OS editors' COBOL parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.parser.Ast;

/** A program name as written in the source, quotes included for a literal. */
public class ProgramName extends ASTNode
{
	private final String text;

	public ProgramName(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		return text;
	}

	public void accept(Visitor v)
	{
		// A name has nothing below it and no visit of its own.
	}
}
