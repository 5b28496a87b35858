package com.ibm.debug.pdt.internal.core.model;

/**
 * A memory (storage) request could not be done: the address could not be worked out, or the
 * engine refused to read or write the storage.
 */
public class MemoryException extends Exception
{
	private static final long serialVersionUID = 1L;

	public MemoryException(String message)
	{
		super(message);
	}

	public MemoryException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
