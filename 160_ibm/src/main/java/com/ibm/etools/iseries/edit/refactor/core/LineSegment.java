package com.ibm.etools.iseries.edit.refactor.core;

import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;

/**
 * The columns left to right of one source line that a rename may rewrite. The formatter sets
 * the output: the text that replaces the segment's present text, the text inserted after it and
 * the blanks that keep the columns after the segment in place.
 */
public class LineSegment
{
	private final int _beginColumn;
	private final int _endColumn;
	private final int _line;
	private final String _text;
	private final int _beginSource;
	/** Blanks between the end of a line shorter than the segment and the segment's first column. */
	private final int _gap;

	private String _outputReplace = ""; //$NON-NLS-1$
	private String _outputInsert = null;
	private int _outputPadding = 0;

	public LineSegment(int beginColumn, int endColumn, int line, RpgPrsStream stream)
	{
		_beginColumn = beginColumn;
		_endColumn = endColumn;
		_line = line;
		String lineText = stream.toRpgLineString(line);
		_text = stream.substringFromColumns(lineText, beginColumn - 1, endColumn - 1);
		int lineStart = stream.getLineOffset(line - 1) + 1;
		_gap = Math.max(0, beginColumn - 1 - lineText.length());
		_beginSource = lineStart + beginColumn - 1;
	}

	public int getLine()
	{
		return _line;
	}

	public int getBeginColumn()
	{
		return _beginColumn;
	}

	/** @return the number of columns of the segment */
	public int getWidth()
	{
		return _endColumn - _beginColumn + 1;
	}

	/** @return the present text of the segment (shorter than the width where the line ends early) */
	public String getText()
	{
		return _text;
	}

	/** @return the source offset of the segment's first column */
	public int getBeginSource()
	{
		return _beginSource;
	}

	public int getOffset()
	{
		return _beginSource;
	}

	/** @return whether the source offset lies within the segment's columns */
	public boolean contains(int offset)
	{
		return offset >= _beginSource && offset < _beginSource + getWidth();
	}

	/** @return the number of free columns at the end of the segment */
	public int sizeOfAvailableSpace()
	{
		return getWidth() - rtrim(_text).length();
	}

	/** @return the length of the present text, the span that the output replaces */
	public int getMinLength()
	{
		return _text.length();
	}

	/** @return the source offset where the output goes: the line end for a line that ends before the segment */
	public int getOutputOffset()
	{
		return _beginSource - _gap;
	}

	public String getOutputReplace()
	{
		return _outputReplace;
	}

	public String getOutputInsert()
	{
		return _outputInsert;
	}

	public int getOutputPadding()
	{
		return _outputPadding;
	}

	/**
	 * Sets the new text of the segment: up to the present text's length it replaces that text,
	 * the rest is inserted after it; a shorter text leaves padding to fill the present span.
	 */
	void setOutput(String text)
	{
		if (_gap > 0 && !text.isEmpty())
			text = String.format("%" + _gap + "s", "") + text; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		int min = getMinLength();
		if (text.length() > min)
		{
			_outputReplace = text.substring(0, min);
			_outputInsert = text.substring(min);
			_outputPadding = 0;
		}
		else
		{
			_outputReplace = text;
			_outputInsert = null;
			_outputPadding = min - text.length();
		}
	}

	static String rtrim(String text)
	{
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == ' ')
			end--;
		return text.substring(0, end);
	}
}
