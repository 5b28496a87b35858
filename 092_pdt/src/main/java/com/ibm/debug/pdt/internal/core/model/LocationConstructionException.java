package com.ibm.debug.pdt.internal.core.model;

/**
 * Thrown when a location cannot be built from the place the engine gave for it.
 */
public class LocationConstructionException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public LocationConstructionException()
	{
		super();
	}

	public LocationConstructionException(String message)
	{
		super(message);
	}
}
