// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a security error.
package com.ibm.as400.access;

public class AS400SecurityException extends Exception {
	private static final long serialVersionUID = 1L;
	public AS400SecurityException(String message) { super(message); }
}
