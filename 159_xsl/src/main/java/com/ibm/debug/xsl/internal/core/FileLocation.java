package com.ibm.debug.xsl.internal.core;

/**
 * A source span in which -1 marks any unknown part. Line offsets are preferred, and absolute file
 * offsets are used when line offsets are missing.
 */
public class FileLocation
{
	/**
	 * Every field is -1, so isValid() is false.
	 */
	public static final FileLocation EMPTY_LOCATION = new FileLocation(-1, -1, -1, -1, -1, -1);
	
	private int fStartLine = -1;
	private int fStartLineOffset = -1;
	private int fEndLine = -1;
	private int fEndLineOffset = -1;
	
	// Fallback offsets, used when the line offsets are not available.
	// Zero-based offset into the file of the selected node.
	private int fAbsoluteStartOffset = -1;  
	// Zero-based offset into the file of the character after the last character of the selected node.
	private int fAbsoluteEndOffset = -1;     

	public FileLocation(int startLine, int startLineOffset, int endLine,
			int endLineOffset)
	{
		fStartLine = startLine;
		fStartLineOffset = startLineOffset;
		fEndLine = endLine;
		fEndLineOffset = endLineOffset;
	}

	public FileLocation(int startLine, int startLineOffset, int endLine,
			int endLineOffset, int absoluteStartOffset, int absoluteEndOffset)
	{
		this(startLine, startLineOffset, endLine, endLineOffset);
		fAbsoluteStartOffset = absoluteStartOffset;
		fAbsoluteEndOffset = absoluteEndOffset;
	}
	
	public int getStartLine()
	{
		return fStartLine;
	}

	public int getStartLineOffset()
	{
		return fStartLineOffset;
	}

	public int getEndLine()
	{
		return fEndLine;
	}

	public int getEndLineOffset()
	{
		return fEndLineOffset;
	}

	public int getAbsoluteStartOffset()
	{
		return fAbsoluteStartOffset;
	}

	public int getAbsoluteEndOffset()
	{
		return fAbsoluteEndOffset;
	}

	public boolean equals(Object object) 
	{
		if (!(object instanceof FileLocation))
			return false;
		else
		{
			FileLocation location = (FileLocation) object;
			// If either side lacks a start line offset, compare lines and absolute offsets;
			// otherwise compare lines and line offsets.
			if ((location.getStartLineOffset() == -1) || (getStartLineOffset() == -1))
			{
				return (location.getStartLine() == getStartLine() 
						&& location.getEndLine() == getEndLine() 
						&& location.getAbsoluteStartOffset() == getAbsoluteStartOffset() 
						&& location.getAbsoluteEndOffset() == getAbsoluteEndOffset());
			}
			else
			{
				return (location.getStartLine() == getStartLine() 
						&& location.getEndLine() == getEndLine() 
						&& location.getStartLineOffset() == getStartLineOffset() 
						&& location.getEndLineOffset() == getEndLineOffset());
			}
		}
	}
	
	public int hashCode() 
	{
		// Uses only the lines, which equals compares in both of its modes.
		int hash = getStartLine();
		hash = hash * 31 + getEndLine();
		return hash;
	}

	/**
	 * A location with a start line but -1 offsets still counts as valid.
	 */
	public boolean isValid()
	{
		// Only the first line is checked for having a valid value or not.
		if (getStartLine() != -1)
			return true;
		else
			return false;
	}
}
