package com.ibm.etools.iseries.edit.sql.SQLStatements;

/**
 * A class that represents a SQL built-in function
 * 
 */
public class SQLBuiltInFunction implements ISQLItem
{

	public final static String 	Copyright = " \u00a9  Copyright IBM Corporation 2006, 2007"; //$NON-NLS-1$
	//the built-in function name
	private String 				_name;	
	//the bracket level of the function
	private int 				_bracketLevel;
	//the buffer in which the function started
	private StringBuffer 		_startBuffer = null;
	//the associated comments
	private StringBuffer		_commentBuffer = null;
	//position of the last character of the starting buffer when it was set
	private int 				_startPos = -1;
	//flag to indicate if splitting statement items on commas is allowed
	private boolean				_isSplitOnComma = false;

	/**
	 * Create a new SQLBuiltInFunction object
	 * 
	 * @param name - the function name
	 */
	protected SQLBuiltInFunction(String name)
	{
		// Stored in upper case so the name matches the upper-case keys used by
		// SQLBuiltInFunctions. A null name throws NullPointerException.
		_name = name.toUpperCase();
		_bracketLevel = 0;
		// Only a function named TABLE, in any case, allows splitting its items on commas.
		_isSplitOnComma = name.equalsIgnoreCase("TABLE"); //$NON-NLS-1$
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
		// Blocks are separated by one newline, with none before the first block and no second
		// newline after one already present.
		if (!(_commentBuffer.toString().endsWith("\n")) && (_commentBuffer.length() > 0)) //$NON-NLS-1$
		{
			_commentBuffer.append('\n');
		}
		// Blank text is not kept, but the caller's buffer is still cleared below.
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
		// Index of the last character, so an empty buffer gives -1, the same as never set. A null
		// sb throws.
		_startPos = sb.length() - 1;
	}
	
}
