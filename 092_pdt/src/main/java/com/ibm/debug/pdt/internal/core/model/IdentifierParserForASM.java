package com.ibm.debug.pdt.internal.core.model;

/**
 * Identifier parser for assembler. Symbols hold letters, digits and '_', '#', '@', '$'; every
 * operator, parenthesis, comma, quote and '.' ends them, so the base register in "D(X,B)" or the
 * label in "LABEL.FIELD" is taken alone.
 */
public class IdentifierParserForASM extends DelimitersBasedIdentifierParser
{
	private static final char[] DELIMITERS = {
		' ', '\t', '\r', '\n', '\'', '(', ')', '*', '+', ',', '-', '/', '.', '=', ':', ';', '<', '>',
		'&', '|', '"' };

	@Override
	public char[] getDelimiters()
	{
		return DELIMITERS;
	}

	@Override
	public int[] identifierInString(String input, int index)
	{
		if (input != null && isInPrefix(index) && index < input.length())
		{
			return new int[] { -1, -1 };
		}
		return super.identifierInString(input, index);
	}
}
