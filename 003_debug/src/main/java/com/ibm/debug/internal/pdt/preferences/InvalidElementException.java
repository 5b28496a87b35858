package com.ibm.debug.internal.pdt.preferences;

/**
 * Thrown when a DOM node does not hold a valid preference set element (wrong element name, missing id or store, bad attribute).
 */
public class InvalidElementException extends ParserException
{
	private static final long serialVersionUID = 1L;

	public InvalidElementException()
	{
		super();
	}

	public InvalidElementException(String message)
	{
		super(message);
	}

	public InvalidElementException(Throwable cause)
	{
		super(cause);
	}

	public InvalidElementException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
