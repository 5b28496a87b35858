/*
 * Range specialization that parses bounds and values as Integer and compares them with
 * Integer.compareTo. It adds a primitive int overload of inRange.
 */
package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.core.runtime.Assert;

public class IntegerRange extends Range {

	public IntegerRange(String range)
			throws InvalidRangeSyntax
	{
		super(range);
	}

	public IntegerRange()
	{
		super();
	}

	@Override
	protected int compare(Number n1, Number n2) {
		if (n1 == null || n2 == null) {
			throw new NullPointerException();
		}
		Assert.isTrue(n1 instanceof Integer
				&& n2 instanceof Integer);
		return ((Integer)n1).compareTo((Integer)n2);
	}

	@Override
	protected Number parseNumber(String string)
			throws NumberFormatException {
		// A fractional string such as "2.5" throws NumberFormatException here.
		return Integer.valueOf(string);
	}

	protected boolean inRange(int size) {
		// Boxes the int so the base check can compare it with parsed bounds; 5 becomes Integer 5.
		return super.inRange(Integer.valueOf(size));
	}
}
