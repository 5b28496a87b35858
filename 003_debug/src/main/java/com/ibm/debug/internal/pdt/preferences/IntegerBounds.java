package com.ibm.debug.internal.pdt.preferences;

/**
 * The bounds of an integer preference (or of the length of a string preference). The range text
 * is "[low,high]" with "(" or ")" for an exclusive end, or a single number; an empty range leaves
 * the values unbounded. See {@link Range}.
 */
public class IntegerBounds implements IValueBounds
{
	private IntegerRange range = new IntegerRange();

	public IntegerBounds()
	{
	}

	public IntegerBounds(String range) throws InvalidRangeSyntaxException
	{
		setBounds(range);
	}

	public void setBounds(String range) throws InvalidRangeSyntaxException
	{
		try
		{
			this.range.setRange(range);
		}
		catch (InvalidRangeSyntax e)
		{
			throw new InvalidRangeSyntaxException(e.getMessage(), e);
		}
	}

	public boolean inBounds(String value)
	{
		if (value == null)
		{
			return false;
		}
		return range.inRange(value.trim());
	}

	public boolean inBounds(int value)
	{
		return range.inRange(value);
	}

	public Number getUpperLimit()
	{
		return range.getUpperLimit();
	}

	public Number getLowerLimit()
	{
		return range.getLowerLimit();
	}

	public boolean isUpperLimitInclusive()
	{
		return range.isUpperLimitInclusive();
	}

	public boolean isLowerLimitInclusive()
	{
		return range.isLowerLimitInclusive();
	}

	public void setUpperLimit(Number value)
	{
		range.setUpperLimit(value);
	}

	public void setLowerLimit(Number value)
	{
		range.setLowerLimit(value);
	}

	public String toString()
	{
		return range.toString();
	}
}
