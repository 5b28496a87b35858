package com.ibm.etools.iseries.edit.sql.SQLStatements;

/**
 * A class that represents an SQL statement (or a compound predicate) with the keywords on which
 * its clauses start
 * 
 */
public class SQLStatement implements ISQLItem
{
	public final static String 	Copyright = " \u00a9  Copyright Example Company 2006, 2007"; //$NON-NLS-1$

	//the statement name, in upper case
	private String 				_name;
	//the keywords that start a clause of the statement, in upper case
	private String[]			_breakOnKwds;
	//the bracket level of the statement
	private int 				_bracketLevel;
	//the buffer in which the statement started
	private StringBuffer 		_startBuffer = null;
	//the associated comments
	private StringBuffer		_commentBuffer = null;
	//position of the last character of the starting buffer when it was set
	private int 				_startPos = -1;
	//flag to indicate if splitting statement items on commas is allowed
	private boolean				_isSplitOnComma = false;
	//flag to indicate the statement is a compound predicate
	private boolean				_isPredicate = false;

	/**
	 * Create a new SQLStatement object
	 * 
	 * @param name - the statement name
	 * @param breakOnKwds - the keywords that start the statement's clauses
	 * @param isSplitOnComma - whether the statement's items may be split on commas
	 */
	protected SQLStatement(String name, String[] breakOnKwds, boolean isSplitOnComma)
	{
		_name = name.toUpperCase();
		_breakOnKwds = breakOnKwds == null ? new String[0] : breakOnKwds;
		_isSplitOnComma = isSplitOnComma;
		_bracketLevel = 0;
	}

	/**
	 * Create a new SQLStatement object like the given one, with its own bracket level, buffers and
	 * comments
	 * 
	 * @param sql - the statement to copy
	 */
	public SQLStatement(SQLStatement sql)
	{
		this(sql._name, sql._breakOnKwds, sql._isSplitOnComma);
		_isPredicate = sql._isPredicate;
	}

	/**
	 * Determines if the text is one of the keywords that start a clause of this statement
	 * 
	 * @param buffer - the text to check (blanks around it and case are ignored)
	 * @return true if the statement breaks on it
	 */
	public boolean isBreakOnKwd(String buffer)
	{
		if (buffer == null)
		{
			return false;
		}
		String kwd = buffer.trim();
		for (int i = 0; i < _breakOnKwds.length; i++)
		{
			if (_breakOnKwds[i].equalsIgnoreCase(kwd))
			{
				return true;
			}
		}
		return false;
	}

	public String[] getBreakOnKwds()
	{
		return _breakOnKwds.clone();
	}

	public boolean isPredicate()
	{
		return _isPredicate;
	}

	public void setIsPredicate(boolean isPredicate)
	{
		_isPredicate = isPredicate;
	}

	public void appendCommentChar(char commentChar)
	{
		if (_commentBuffer == null)
		{
			_commentBuffer = new StringBuffer();
		}
		_commentBuffer.append(commentChar);
	}

	public void appendComment(StringBuffer sb)
	{
		if (_commentBuffer == null)
		{
			_commentBuffer = new StringBuffer();
		}
		if (!(_commentBuffer.toString().endsWith("\n")) && (_commentBuffer.length() > 0)) //$NON-NLS-1$
		{
			_commentBuffer.append('\n');
		}
		if ((sb != null) && (sb.toString().trim().length() > 0))
		{
			_commentBuffer.append(sb);
		}
		if (sb != null)
		{
			sb.delete(0, sb.length());
		}
	}

	public void decreaseBracketLevel()
	{
		_bracketLevel--;
	}

	public int getBracketLevel()
	{
		return _bracketLevel;
	}

	public StringBuffer getCommentBuffer()
	{
		return _commentBuffer;
	}

	public String getName()
	{
		return _name;
	}

	public StringBuffer getStartingBuffer()
	{
		return _startBuffer;
	}

	public int getStartingBufferPosition()
	{
		return _startPos;
	}

	public void increaseBracketLevel()
	{
		_bracketLevel++;
	}

	public boolean isSplitOnCommasAllowed()
	{
		return _isSplitOnComma;
	}

	public void setStartingBuffer(StringBuffer sb)
	{
		_startBuffer = sb;
		_startPos = sb.length() - 1;
	}
}
