package com.ibm.debug.internal.pdt.preferences;

/**
 * Thrown when a value or default given to a preference field lies outside the field's bounds.
 */
public class InvalidPreferenceArgumentException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidPreferenceArgumentException()
	{
		super();
	}

	public InvalidPreferenceArgumentException(String message)
	{
		super(message);
	}

	public InvalidPreferenceArgumentException(Throwable cause)
	{
		super(cause);
	}

	public InvalidPreferenceArgumentException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
