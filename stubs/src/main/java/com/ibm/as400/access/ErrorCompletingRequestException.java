// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a request the system could not complete.
package com.ibm.as400.access;

public class ErrorCompletingRequestException extends Exception {
	private static final long serialVersionUID = 1L;
	public ErrorCompletingRequestException(String message) { super(message); }
}
