package com.ibm.debug.pdt.internal.core.model;

import java.util.Locale;

/**
 * Identifier parser for COBOL in fixed format: columns 1 to 6 are the sequence area, column 7 the
 * indicator area ('*' or '/' make the line a comment) and columns 8 to 72 hold the code. A line
 * may be preceded by the prefix area of the view and by a sequence number and date (see
 * ColumnBasedIdentifierParser.getSequenceNumberLength).
 * <p>
 * Names hold letters, digits and '-'. doLanguageSpecifics adds the qualification that follows the
 * name in the line ("A OF B IN C").
 */
public class IdentifierParserForCobol extends ColumnBasedIdentifierParser
{
	private static final String NAME_CHARS = "-_#@$"; //$NON-NLS-1$

	@Override
	public int[] identifierInString(String input, int index)
	{
		if (input == null || index < 0 || index >= input.length())
		{
			return null;
		}
		int base = getPrefixLength();
		if (index < base)
		{
			return new int[] { -1, -1 };
		}
		base += getSequenceNumberLength(input.substring(base));
		int codeStart = base + 7;
		int codeEnd = base + 71;
		if (base + 6 < input.length())
		{
			char indicator = input.charAt(base + 6);
			if (indicator == '*' || indicator == '/')
			{
				return new int[] { -1, -1 };
			}
		}
		int[] pos = scanName(input, index, codeStart, codeEnd, NAME_CHARS);
		return trimHyphens(input, pos, index);
	}

	/**
	 * A COBOL name neither starts nor ends with '-'.
	 */
	private static int[] trimHyphens(String input, int[] pos, int index)
	{
		if (pos[0] < 0)
		{
			return pos;
		}
		while (pos[0] <= pos[1] && input.charAt(pos[0]) == '-')
		{
			pos[0]++;
		}
		while (pos[1] >= pos[0] && input.charAt(pos[1]) == '-')
		{
			pos[1]--;
		}
		if (pos[0] > pos[1] || index < pos[0] || index > pos[1])
		{
			return new int[] { -1, -1 };
		}
		return pos;
	}

	@Override
	public String doLanguageSpecifics(String expression, String line, int index)
	{
		if (expression == null || line == null)
		{
			return expression;
		}
		String name = expression.trim();
		if (name.length() == 0)
		{
			return expression;
		}
		int from = Math.max(0, Math.min(index, line.length()) - name.length() - 1);
		int at = line.toUpperCase(Locale.ENGLISH).indexOf(name.toUpperCase(Locale.ENGLISH), from);
		if (at < 0)
		{
			return name;
		}
		StringBuilder result = new StringBuilder(name);
		int pos = at + name.length();
		// "name OF group IN record ..."
		while (true)
		{
			int[] word = nextWord(line, pos);
			if (word == null)
			{
				break;
			}
			String qualifier = line.substring(word[0], word[1]).toUpperCase(Locale.ENGLISH);
			if (!qualifier.equals("OF") && !qualifier.equals("IN")) //$NON-NLS-1$ //$NON-NLS-2$
			{
				break;
			}
			int[] group = nextWord(line, word[1]);
			if (group == null)
			{
				break;
			}
			result.append(' ').append(qualifier).append(' ').append(line, group[0], group[1]);
			pos = group[1];
		}
		return result.toString();
	}

	/**
	 * @return start (inclusive) and end (exclusive) of the next name after pos, or null
	 */
	private static int[] nextWord(String line, int pos)
	{
		int start = pos;
		while (start < line.length() && line.charAt(start) == ' ')
		{
			start++;
		}
		int end = start;
		while (end < line.length() && (Character.isLetterOrDigit(line.charAt(end)) || NAME_CHARS.indexOf(line.charAt(end)) >= 0))
		{
			end++;
		}
		return (end > start && start > pos) ? new int[] { start, end } : null;
	}
}
