/*
 * Parses and tests numeric intervals written as a bracket pair around two bounds, such as
 * "[0,10)". A square bracket makes a bound inclusive, a round one makes it exclusive, and
 * "unbounded" leaves that side open. A bare number instead means exactly that value. Subclasses
 * supply parseNumber and compare, so the same parsing and membership checks work for any Number
 * type. A null bound means no limit on that side.
 */
package com.ibm.debug.internal.pdt.preferences;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Assert;

public abstract class Range
{
	private static final String  RANGE_SEPARATOR            = ",";
	private static final String  UNBOUNDED                  = "unbounded";

	private static final String  UPPER_EXCLUSIVE             = ")";
	private static final String  LOWER_EXCLUSIVE             = "(";

	private static final String  UPPER_INCLUSIVE             = "]";
	private static final String  LOWER_INCLUSIVE             = "[";

	/**
	 * Group 1 is the opening bracket, 2 the lower bound, 3 the upper bound and 4 the closing
	 * bracket; the greedy group 2 splits at the last comma, so "[1,2,3]" hands "1,2" to
	 * parseNumber as the lower bound.
	 */
	private static final String  RANGE_REGEX                = "([\\[\\(])(.+)\\"
			+ RANGE_SEPARATOR + "(.+)([\\]\\)])";

	protected Number  minRange              = null;
	protected boolean minInclusive          = true;
	protected Number  maxRange              = null;
	protected boolean maxInclusive          = true;

	public Range(String range) throws InvalidRangeSyntax
	{
		setRange(range);
	}
	
	public Range()
	{
		// Nothing
	}

	public void setRange(String range) throws InvalidRangeSyntax
	{
		// Null or blank text clears both bounds, so every number is then in range; the inclusive
		// flags keep their old values.
		if (range == null || (range = range.trim()).length() <= 0)
		{
			maxRange = null;
			minRange = null;
			return;
		}

		Matcher m = Pattern.compile(RANGE_REGEX).matcher(range);
		if (m.matches())
		{
			// We should always match four groups (bounds and open/close)
			Assert.isTrue(m.groupCount() == 4);

			// Get the minimum range
			minInclusive = m.group(1).equals(LOWER_INCLUSIVE);
			try
			{
				minRange = UNBOUNDED.equals(m.group(2).trim()) ? null : parseNumber(m.group(2));
			}
			catch (NumberFormatException exception)
			{
				throw new InvalidRangeSyntax("Illegal value specified for range start.");
			}

			// Get the upper range
			try {
				maxRange = UNBOUNDED.equals(m.group(3).trim()) ? null : parseNumber(m.group(3));
			}
			catch (NumberFormatException exception) {
				throw new InvalidRangeSyntax("Illegal value specified for range end.");
			}
			
			maxInclusive = m.group(4).equals(UPPER_INCLUSIVE);

			// Reversed bounds are swapped together with their flags: "(10,5]" first gives an
			// exclusive 10 and an inclusive 5, and ends up as "[5,10)".
			if (minRange != null && maxRange != null && compare(minRange, maxRange) > 0)
			{
				Number temp1 = minRange;
				minRange = maxRange;
				maxRange = temp1;

				boolean temp2 = minInclusive;
				minInclusive = maxInclusive;
				maxInclusive = temp2;
			}
		}
		else
		{
			// Without brackets the text must be a single number, giving a range that holds only
			// that value; for example, "7" becomes [7,7].
			minInclusive = true;
			try
			{
				minRange = parseNumber(range);
			}
			catch (NumberFormatException exception)
			{
				throw new InvalidRangeSyntax("Illegal value specified for range.");
			}

			maxRange = minRange;
			maxInclusive = true;
		}
	}

	protected abstract Number parseNumber(String num) throws NumberFormatException;
	protected abstract int compare(Number one, Number two);

	public boolean inRange(String num)
	{
		Number number;
		try
		{
			// Text that does not parse counts as out of range instead of raising an error.
			number = parseNumber(num);
		}
		catch (NumberFormatException exception)
		{
		    // The string passed was bogus, so it's definitely not in the range
		    return false;
		}
		return inRange(number);
	}

	protected boolean inRange(Number num)
	{
		if (num == null)
		{
			return false;
		}
		
		// For "[5,10)", 5 passes the lower test because compare gives 0, while 10 fails the upper
		// test because an exclusive bound needs compare to be above 0.
		boolean min = minRange == null
				? true
				: minInclusive
							? compare(minRange, num) <= 0
							: compare(minRange, num) < 0;
		boolean max = maxRange == null
				? true
				: maxInclusive
							? compare(maxRange, num) >= 0
							: compare(maxRange, num) > 0;

		return min && max ? true : false;
	}
	
	public Number getUpperLimit() {
		return maxRange;
	}
	
	public Number getLowerLimit() {
		return minRange;
	}
	
	public boolean isUpperLimitInclusive() {
		return maxInclusive;
	}
	
	public boolean isLowerLimitInclusive() {
		return minInclusive;
	}
	
	public void setUpperLimitInclusive(boolean maxInclusive) {
		this.maxInclusive = maxInclusive;
	}
	
	/**
	 * These setters store values as given; unlike setRange, they do not reorder reversed bounds.
	 */
	public void setUpperLimit(Number maxRange) {
		this.maxRange = maxRange;
	}
	
	public void setLowerLimitInclusive(boolean minInclusive) {
		this.minInclusive = minInclusive;
	}
	
	public void setLowerLimit(Number minRange) {
		this.minRange = minRange;
	}

	/**
	 * Prints the same syntax that setRange reads, for example "[5,unbounded]" for an open upper
	 * side.
	 */
	public String toString()
	{
		return new StringBuffer().append(minInclusive ? LOWER_INCLUSIVE : LOWER_EXCLUSIVE).append(
				minRange == null ? UNBOUNDED : minRange.toString()).append(RANGE_SEPARATOR).append(
				maxRange == null ? UNBOUNDED : maxRange.toString()).append(maxInclusive ? UPPER_INCLUSIVE : UPPER_EXCLUSIVE).toString();
	}
}
