package com.ibm.etools.iseries.rse.ui.resources;

/**
 * Carries no message or cause. Callers tell it apart by its type alone.
 */
public class RemoteAuthorityException extends Exception
{
	public static String copyright = "\u00a9 Copyright Acme Software 2008.";
	//Note : This is an empty exception as its purpose is to simply to get propagated
	// to the calling class, and this is just to differentiate it from other exceptions
	
	private static final long serialVersionUID = 1L;
}
