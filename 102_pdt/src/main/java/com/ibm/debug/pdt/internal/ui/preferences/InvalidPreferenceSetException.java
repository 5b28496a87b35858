package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.InvalidElementException;

/**
 * Simple exception indicating that a preference set is
 * invalid.
 */
public class InvalidPreferenceSetException extends InvalidElementException
{
	/** Unique ID for serialization of this class. */
	private static final long serialVersionUID = 1;

	/**
	 * Mirrors every InvalidElementException constructor, so callers can catch either type.
	 */
	public InvalidPreferenceSetException()
	{
		super();
	}

	public InvalidPreferenceSetException(String message)
	{
		super(message);
	}

	public InvalidPreferenceSetException(Throwable cause)
	{
		super(cause);
	}

	public InvalidPreferenceSetException(String message, Throwable cause)
	{
		super(message, cause);
	}

	

}
