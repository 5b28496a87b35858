/*
 * Builds IntegerBounds and ListBounds from range strings and checks which value strings they
 * accept. The cases cover inclusive and exclusive ends, reversed ends, a single value, an open end
 * read back from toString, an unparsable range, and a list.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;

import org.junit.Test;

/**
 * The range attribute of a preference field decides which values the field accepts.
 */
public class RangeBoundsTest
{
	@Test
	public void integerRangeHonoursInclusiveAndExclusiveEnds() throws Exception
	{
		// A parenthesis excludes an end and a bracket includes it, so 0 fails, 1 and 10 pass, and
		// 11 fails; non-numeric text returns false rather than throwing.
		IntegerBounds bounds = new IntegerBounds("(0,10]"); //$NON-NLS-1$
		assertFalse(bounds.inBounds("0")); //$NON-NLS-1$
		assertTrue(bounds.inBounds("1")); //$NON-NLS-1$
		assertTrue(bounds.inBounds("10")); //$NON-NLS-1$
		assertFalse(bounds.inBounds("11")); //$NON-NLS-1$
		assertFalse(bounds.inBounds("abc")); //$NON-NLS-1$
	}

	@Test
	public void reversedEndsAreSwappedWithTheirInclusiveness() throws Exception
	{
		// After the swap the range reads as (5,10], so 5 is out and 10 is in.
		IntegerBounds bounds = new IntegerBounds("[10,5)"); //$NON-NLS-1$
		assertFalse(bounds.inBounds("5")); //$NON-NLS-1$
		assertTrue(bounds.inBounds("10")); //$NON-NLS-1$
	}

	@Test
	public void singleValueRangeAcceptsOnlyThatValue() throws Exception
	{
		IntegerBounds bounds = new IntegerBounds("7"); //$NON-NLS-1$
		assertTrue(bounds.inBounds("7")); //$NON-NLS-1$
		assertFalse(bounds.inBounds("8")); //$NON-NLS-1$
	}

	@Test
	public void rangeWithAnOpenEndReadsBackFromItsText() throws Exception
	{
		IntegerBounds bounds = new IntegerBounds("[1,10]"); //$NON-NLS-1$
		// Dropping the upper end leaves [1, no limit), so after the text round trip 0 fails and
		// 1000 passes.
		bounds.setUpperLimit(null);
		IntegerBounds copy = new IntegerBounds(bounds.toString());
		assertFalse(copy.inBounds("0")); //$NON-NLS-1$
		assertTrue(copy.inBounds("1000")); //$NON-NLS-1$
	}

	@Test(expected = InvalidRangeSyntaxException.class)
	public void unparsableRangeIsRejected() throws Exception
	{
		new IntegerBounds("[a,3]"); //$NON-NLS-1$
	}

	@Test
	public void listRangeAcceptsOnlyListedValues() throws Exception
	{
		ListBounds bounds = new ListBounds();
		// The space after the comma does not count, and a comma-joined value of listed items
		// passes.
		bounds.setBounds("red, green"); //$NON-NLS-1$
		assertTrue(bounds.inBounds("green")); //$NON-NLS-1$
		assertTrue(bounds.inBounds("red,green")); //$NON-NLS-1$
		assertFalse(bounds.inBounds("blue")); //$NON-NLS-1$
	}
}
