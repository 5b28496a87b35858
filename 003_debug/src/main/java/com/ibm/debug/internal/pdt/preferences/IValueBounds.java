package com.ibm.debug.internal.pdt.preferences;

/**
 * The bounds that the values of a preference field must lie in, set from the field's range
 * attribute.
 */
public interface IValueBounds
{
	/**
	 * @param value a value in its string form
	 * @return whether the value lies in these bounds
	 */
	public boolean inBounds(String value);

	/**
	 * Replaces the bounds by those the string describes.
	 * 
	 * @param range the range text of the field
	 * @throws InvalidRangeSyntaxException if the text cannot be parsed
	 */
	public void setBounds(String range) throws InvalidRangeSyntaxException;
}
