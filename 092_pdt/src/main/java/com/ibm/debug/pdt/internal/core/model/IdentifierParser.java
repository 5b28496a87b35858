package com.ibm.debug.pdt.internal.core.model;

/**
 * Finds the identifier under a position of a source line, so that the editor can monitor or
 * evaluate it. Each language has its own subclass (see Language.getIdentifierParser).
 * <p>
 * Positions are indexes into the line as the editor shows it: the first getPrefixLength()
 * characters are the prefix area (line numbers and the like) and never hold an identifier.
 */
public abstract class IdentifierParser
{
	/** Length of the prefix area in front of each line of the view */
	private int fPrefixLength = 0;

	/** Kind of the view the line comes from (2 = source, 3 = mixed, 4 = disassembly, 5 = listing) */
	private short fViewInfoID = 2;

	/** True when the last identifierInString found an indicator rather than a name */
	protected boolean fIsIndicator = false;

	/**
	 * Returns the start and end positions (both inclusive) of the identifier at the given index of
	 * the input, {-1, -1} when there is no identifier there, or null when the index lies outside the
	 * input.
	 */
	public abstract int[] identifierInString(String input, int index);

	/**
	 * Returns the identifier at the given index of the input, or null when there is none.
	 */
	public String findIdentifier(String input, int index)
	{
		int[] pos = identifierInString(input, index);
		if (pos != null && pos[0] >= 0 && pos[1] >= pos[0])
		{
			return input.substring(pos[0], pos[1] + 1);
		}
		return null;
	}

	/**
	 * Adjusts an expression picked from a source line to the form the engine evaluates. The
	 * default returns the expression as it is.
	 * 
	 * @param expression the expression picked (or selected) by the user
	 * @param line the source line it was taken from
	 * @param index the position in the line the expression was taken at
	 */
	public String doLanguageSpecifics(String expression, String line, int index)
	{
		return expression;
	}

	/**
	 * Adjusts a hovered expression, knowing whether identifierInString found an indicator there. The
	 * default returns the expression as it is.
	 */
	public String updateExpression(String expression, boolean isIndicator)
	{
		return expression;
	}

	/**
	 * @return true if the line has to be split into tokens (columns) before an identifier is looked
	 * for in it
	 */
	public boolean isTokenProcessingRequired()
	{
		return false;
	}

	/**
	 * @return true when the last identifierInString found an indicator
	 */
	public boolean isIndicator()
	{
		return fIsIndicator;
	}

	public void setPrefixLength(int prefixLength)
	{
		fPrefixLength = prefixLength < 0 ? 0 : prefixLength;
	}

	public int getPrefixLength()
	{
		return fPrefixLength;
	}

	public void setViewInfoID(short viewInfoID)
	{
		fViewInfoID = viewInfoID;
	}

	public short getViewInfoID()
	{
		return fViewInfoID;
	}

	/**
	 * @return true when the index lies in the prefix area of the line
	 */
	protected boolean isInPrefix(int index)
	{
		return index < fPrefixLength;
	}

	/**
	 * Returns the inclusive start and end of the run of name characters (letters, digits and the
	 * given extra characters) around index, looking no further than from and to (inclusive), or
	 * {-1, -1} when the character at index is none.
	 */
	protected static int[] scanName(String input, int index, int from, int to, String extraNameChars)
	{
		to = Math.min(to, input.length() - 1);
		if (index < from || index > to || !isNameChar(input.charAt(index), extraNameChars))
		{
			return new int[] { -1, -1 };
		}
		int left = index;
		while (left > from && isNameChar(input.charAt(left - 1), extraNameChars))
		{
			left--;
		}
		int right = index;
		while (right < to && isNameChar(input.charAt(right + 1), extraNameChars))
		{
			right++;
		}
		return new int[] { left, right };
	}

	private static boolean isNameChar(char c, String extraNameChars)
	{
		return Character.isLetterOrDigit(c) || extraNameChars.indexOf(c) >= 0;
	}
}
