package com.ibm.debug.pdt.internal.core.model;

/**
 * Identifier parser for ILE RPG. In fixed form, column 6 holds the specification type; on a
 * calculation specification ('C') the conditioning indicator sits in columns 9 to 11 and the
 * resulting indicators in columns 71 to 76. A free-form line is scanned as a whole.
 * <p>
 * Names hold letters, digits and '_', '#', '@', '$'; a leading '*' (as in "*INLR") and a data
 * structure qualification ("ds.field") stay in the name. An indicator found in its columns is
 * returned without its 'N' (negation); updateExpression turns it into "*INxx".
 */
public class IdentifierParserForRPG extends ColumnBasedIdentifierParser
{
	private static final String NAME_CHARS = "_#@$."; //$NON-NLS-1$

	/** Specification types of fixed-form lines (column 6) */
	private static final String SPEC_TYPES = "HFDICOPhfdicop"; //$NON-NLS-1$

	/** True when indicators in the indicator columns are recognized */
	private final boolean fCheckIndicators;

	public IdentifierParserForRPG(boolean checkIndicators)
	{
		fCheckIndicators = checkIndicators;
	}

	/**
	 * @return the inclusive 1-based column ranges holding indicators on a calculation spec
	 */
	protected int[][] getIndicatorColumns()
	{
		return new int[][] { { 9, 11 }, { 71, 76 } };
	}

	@Override
	public int[] identifierInString(String input, int index)
	{
		fIsIndicator = false;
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
		if (index < base)
		{
			return new int[] { -1, -1 };
		}
		boolean fixedForm = base + 5 < input.length() && SPEC_TYPES.indexOf(input.charAt(base + 5)) >= 0;
		if (base + 6 < input.length() && input.charAt(base + 6) == '*'
				&& (fixedForm || input.charAt(base + 5) == ' '))
		{
			// comment line
			return new int[] { -1, -1 };
		}
		if (fixedForm && fCheckIndicators && Character.toUpperCase(input.charAt(base + 5)) == 'C')
		{
			int column = index - base + 1;
			for (int[] range : getIndicatorColumns())
			{
				if (column >= range[0] && column <= range[1])
				{
					int start = range[0];
					int end = range[1];
					if (end - start > 2)
					{
						// resulting indicators: each one fills its own two-column field
						start += (column - start) / 2 * 2;
						end = Math.min(start + 1, range[1]);
					}
					return findIndicator(input, index, base + start - 1, base + end - 1);
				}
			}
		}
		int from = fixedForm ? base + 6 : base;
		int[] pos = scanName(input, index, from, input.length() - 1, NAME_CHARS);
		return trimLeadingStar(input, pos, index);
	}

	/**
	 * Indicators are two characters long and may be preceded by 'N'.
	 */
	private int[] findIndicator(String input, int index, int from, int to)
	{
		int[] pos = scanName(input, index, from, to, ""); //$NON-NLS-1$
		if (pos[0] < 0)
		{
			return pos;
		}
		if (pos[1] - pos[0] == 2 && Character.toUpperCase(input.charAt(pos[0])) == 'N')
		{
			pos[0]++;
		}
		if (pos[1] - pos[0] != 1 || index < pos[0])
		{
			return new int[] { -1, -1 };
		}
		fIsIndicator = true;
		return pos;
	}

	/**
	 * A '*' belongs to the name only as its first character, a '.' only inside it.
	 */
	private static int[] trimLeadingStar(String input, int[] pos, int index)
	{
		if (pos[0] < 0)
		{
			return pos;
		}
		if (pos[0] > 0 && input.charAt(pos[0] - 1) == '*'
				&& (pos[0] == 1 || !Character.isLetterOrDigit(input.charAt(pos[0] - 2))))
		{
			pos[0]--;
		}
		while (pos[1] >= pos[0] && input.charAt(pos[1]) == '.')
		{
			pos[1]--;
		}
		while (pos[0] <= pos[1] && input.charAt(pos[0]) == '.')
		{
			pos[0]++;
		}
		if (pos[0] > pos[1] || index < pos[0] || index > pos[1])
		{
			return new int[] { -1, -1 };
		}
		return pos;
	}

	@Override
	public String updateExpression(String expression, boolean isIndicator)
	{
		if (isIndicator && expression != null && !expression.trim().startsWith("*")) //$NON-NLS-1$
		{
			return "*IN" + expression.trim().toUpperCase(); //$NON-NLS-1$
		}
		return expression;
	}

	@Override
	public String doLanguageSpecifics(String expression, String line, int index)
	{
		return updateExpression(expression, fIsIndicator);
	}
}
