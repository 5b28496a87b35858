package com.ibm.debug.pdt.internal.core.model;

/**
 * Identifier parser for PL/I. Names hold letters, digits and '_', '#', '@', '$'; structure
 * qualification ("a.b.c") stays in the identifier, while "->" (locator qualification) splits.
 */
public class IdentifierParserForPLI extends DelimitersBasedIdentifierParser
{
	private static final char[] DELIMITERS = {
		' ', '\t', '\r', '\n', '!', '"', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '/', ':',
		';', '<', '=', '>', '?', '[', '\\', ']', '^', '{', '|', '}', '~', '\u00ac' };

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
		// a qualified name neither starts nor ends with the qualifier
		while (pos[0] <= pos[1] && input.charAt(pos[0]) == '.')
		{
			pos[0]++;
		}
		while (pos[1] >= pos[0] && input.charAt(pos[1]) == '.')
		{
			pos[1]--;
		}
		if (pos[0] > pos[1] || index < pos[0] || index > pos[1])
		{
			return new int[] { -1, -1 };
		}
		return pos;
	}
}
