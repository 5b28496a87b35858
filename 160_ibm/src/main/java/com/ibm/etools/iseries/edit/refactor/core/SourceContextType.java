package com.ibm.etools.iseries.edit.refactor.core;

/**
 * The columns of a source line that a kind of name or text may take: from column left to
 * column right, and to column lastRight on the last line of its statement (1-based columns).
 */
public class SourceContextType
{
	public final int left;
	public final int right;
	public final int lastRight;

	public SourceContextType(int left, int right, int lastRight)
	{
		this.left = left;
		this.right = right;
		this.lastRight = lastRight;
	}

	/**
	 * @return the right bound on a line: lastRight on the statement's last line, else right
	 */
	public int right(boolean isLastLine)
	{
		return isLastLine ? lastRight : right;
	}
}
