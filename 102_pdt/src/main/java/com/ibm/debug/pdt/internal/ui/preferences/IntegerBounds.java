package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;

import org.eclipse.core.runtime.Assert;

/**
 * This subclass implements checking and storing bounds to be applied to integer
 * values. For more information see {@link AbstractNumericBounds}.
 */
public class IntegerBounds extends AbstractNumericBounds
{
	/** 
	 * Convenience constructor that permits integer ranges to be
	 * instantiated and initialized in a single operation.
	 * 
	 * @param range The range to be set for this bounds object. For format
	 *              details, see {@link com.ibm.debug.pdt.internal.ui.preferences.AbstractNumericBounds#setBounds(String)}.
	 *              
	 * @throws InvalidRangeSyntaxException Thrown when the {@code range} parameter
	 *                                     cannot be parsed into an integer range.
	 */
	public IntegerBounds(String range) throws InvalidRangeSyntaxException
	{
		super(range);
	}
	
	/**
	 * Default constructor. 
	 */
	public IntegerBounds()
	{
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractNumericBounds#compare(java.lang.Number, java.lang.Number)
	 */
	protected int compare(Number left, Number right)
	{
		if (left == null || right == null)
		{
			throw new NullPointerException();
		}
		// Both arguments must be Integer; any other Number subtype fails this assertion instead of
		// being compared by value.
		Assert.isTrue(left instanceof Integer && right instanceof Integer);
		return ((Integer) left).compareTo((Integer) right);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractNumericBounds#parseNumber(java.lang.String)
	 */
	protected Number parseNumber(String input) throws NumberFormatException
	{
		// Decimals, blanks and values outside the int range throw NumberFormatException, which
		// reaches the caller as declared.
		return Integer.valueOf(input);
	}
}
