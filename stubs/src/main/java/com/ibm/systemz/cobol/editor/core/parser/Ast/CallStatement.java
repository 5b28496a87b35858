// Stand-in for the z/OS editors' COBOL parse tree (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.core.parser.Ast;

/**
 * A CALL statement. A call naming a literal is static; a call through an identifier is dynamic,
 * its target known only at run time.
 */
public class CallStatement extends ASTNode
{
	private final String target;
	private final boolean literal;
	private final int line;

	/**
	 * @param target the literal program name (without quotes) or the identifier called through
	 * @param literal whether the target is a literal
	 * @param line the line (1-based) of the statement
	 */
	public CallStatement(String target, boolean literal, int line)
	{
		this.target = target;
		this.literal = literal;
		this.line = line;
	}

	public String getTarget()
	{
		return target;
	}

	public boolean isLiteral()
	{
		return literal;
	}

	public int getLine()
	{
		return line;
	}

	public void accept(Visitor v)
	{
		v.visit(this);
		v.endVisit(this);
	}
}
