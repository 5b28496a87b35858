/*
 * Range specialization whose bounds and values are parsed as Float and ordered with
 * Float.compareTo.
 */
package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.core.runtime.Assert;

public class FloatRange extends Range {

	public FloatRange(String range)
			throws InvalidRangeSyntax
	{
		super(range);
	}

	public FloatRange()
	{
		super();
	}

	@Override
	protected int compare(Number n1, Number n2) {
		if (n1 == null || n2 == null) {
			throw new NullPointerException();
		}
		// Both operands must be Float, which parseNumber always yields; any other Number fails the
		// assertion.
		Assert.isTrue(n1 instanceof Float
				&& n2 instanceof Float);
		return ((Float)n1).compareTo((Float)n2);
	}

	@Override
	protected Number parseNumber(String string)
			throws NumberFormatException {
		// Text that is not a float, such as "abc", throws NumberFormatException.
		return Float.valueOf(string);
	}

}
