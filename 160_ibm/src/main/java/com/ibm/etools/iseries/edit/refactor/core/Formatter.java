package com.ibm.etools.iseries.edit.refactor.core;

import java.util.List;

import com.ibm.etools.iseries.rpgle.Statement;

/**
 * Lays the renamed text of a statement out over the line segments it came from. Each segment
 * gets as much as fits its columns; a subclass may name a natural place to break a line.
 */
public abstract class Formatter
{
	protected final Statement _statement;
	protected final SourceContextType _type;

	protected Formatter(Statement stmt, SourceContextType type)
	{
		_statement = stmt;
		_type = type;
	}

	/**
	 * @return the offset in the text at which a line ending at endOfLineOffset should break, or
	 * 0 when there is no natural break (the line then breaks at endOfLineOffset)
	 */
	abstract int getNaturalLineBreakOffset(int endOfLineOffset);

	/**
	 * @return the text of the segments, each without its free columns at the end, joined in order
	 */
	public String getOriginalString(List<LineSegment> segments)
	{
		StringBuilder result = new StringBuilder();
		for (LineSegment segment : segments)
			result.append(LineSegment.rtrim(segment.getText()));
		return result.toString();
	}

	/**
	 * Spreads the renamed text over the segments in order and sets each segment's output. The
	 * last segment takes what is left; segments after the end of the text become blank.
	 */
	public void wrapRefactoredSource(String renamed, List<LineSegment> segments)
	{
		String text = LineSegment.rtrim(renamed);
		int position = 0;
		for (int i = 0; i < segments.size(); i++)
		{
			LineSegment segment = segments.get(i);
			int end = Math.min(text.length(), position + segment.getWidth());
			if (i == segments.size() - 1)
			{
				end = text.length();
			}
			else if (end < text.length())
			{
				int naturalBreak = getNaturalLineBreakOffset(end);
				if (naturalBreak > position && naturalBreak < end)
					end = naturalBreak;
			}
			segment.setOutput(text.substring(position, end));
			position = end;
		}
	}
}
