package com.ibm.debug.pdt.internal.core.model;

/**
 * Identifier parser for CL. Variables are written "&NAME": the '&' belongs to the identifier, and
 * the engine wants the name in upper case.
 */
public class IdentifierParserForCL400 extends DelimitersBasedIdentifierParser
{
	private static final char[] DELIMITERS = {
		' ', '\t', '\r', '\n', '\'', '"', '(', ')', '*', '+', ',', '-', '/', '<', '=', '>', '|',
		':', ';', '.', '!', '%' };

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
		int[] pos = super.identifierInString(input, index);
		if (pos == null || pos[0] < 0)
		{
			return pos;
		}
		// an '&' inside the token starts the variable name ("X&VAR" holds the variable "&VAR")
		int amp = input.lastIndexOf('&', index);
		if (amp > pos[0] && amp <= pos[1])
		{
			pos[0] = amp;
		}
		return pos;
	}

	@Override
	public String doLanguageSpecifics(String expression, String line, int index)
	{
		return expression == null ? null : expression.trim().toUpperCase();
	}
}
