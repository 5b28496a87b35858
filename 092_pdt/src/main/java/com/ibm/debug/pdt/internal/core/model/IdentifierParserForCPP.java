package com.ibm.debug.pdt.internal.core.model;

/**
 * Identifier parser for C, C++ and the languages written like them (Java, Fortran, Go).
 * <p>
 * Member access ('.') and scope ('::') stay in the identifier, so "a.b" or "ns::x" is taken whole;
 * "->" splits, as '-' and '>' are operators.
 */
public class IdentifierParserForCPP extends DelimitersBasedIdentifierParser
{
	private static final char[] DELIMITERS = {
		' ', '\t', '\r', '\n', '!', '"', '#', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '/',
		';', '<', '=', '>', '?', '@', '[', '\\', ']', '^', '`', '{', '|', '}', '~' };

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
		// ':' is no delimiter because of "::"; a single ':' (label, ?:) ends the identifier
		pos = trimSingleColons(input, pos, index);
		// a leading '.' (".5" or "..") is no part of a name
		while (pos[0] <= pos[1] && input.charAt(pos[0]) == '.')
		{
			pos[0]++;
		}
		if (pos[0] > pos[1] || pos[0] > index)
		{
			return new int[] { -1, -1 };
		}
		return pos;
	}

	/**
	 * Cuts the identifier at any ':' that is not part of "::".
	 */
	private static int[] trimSingleColons(String input, int[] pos, int index)
	{
		int left = pos[0];
		int right = pos[1];
		for (int i = pos[0]; i <= pos[1]; i++)
		{
			if (input.charAt(i) != ':')
			{
				continue;
			}
			boolean dbl = (i + 1 <= pos[1] && input.charAt(i + 1) == ':');
			if (dbl)
			{
				i++;
				continue;
			}
			if (i < index)
			{
				left = i + 1;
			}
			else if (i > index)
			{
				right = i - 1;
				break;
			}
			else
			{
				return new int[] { -1, -1 };
			}
		}
		return new int[] { left, right };
	}
}
