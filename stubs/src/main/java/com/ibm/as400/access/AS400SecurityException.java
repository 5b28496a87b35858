// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a security error.
package com.ibm.as400.access;

public class AS400SecurityException extends Exception {
	private static final long serialVersionUID = 1L;
	public AS400SecurityException(String message) { super(message); }

	/** The reason the system gave (the toolbox's return codes, such as 7 for an expired password). */
	private int returnCode;

	public AS400SecurityException(int returnCode, String message) {
		super(message);
		this.returnCode = returnCode;
	}

	public int getReturnCode() { return returnCode; }
}
