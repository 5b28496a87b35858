package com.ibm.debug.internal.pdt.preferences;

/**
 * Thrown when the range attribute of a preference field cannot be parsed into bounds.
 */
public class InvalidRangeSyntaxException extends InvalidElementException
{
	private static final long serialVersionUID = 1L;

	public InvalidRangeSyntaxException()
	{
		super();
	}

	public InvalidRangeSyntaxException(String message)
	{
		super(message);
	}

	public InvalidRangeSyntaxException(Throwable cause)
	{
		super(cause);
	}

	public InvalidRangeSyntaxException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
