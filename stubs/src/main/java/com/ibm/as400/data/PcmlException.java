// Stand-in for the IBM i toolbox's PcmlException (outside code, not on any registry): a program call markup document that
// could not be loaded or whose program could not be called.
package com.ibm.as400.data;

public class PcmlException extends Exception {

	private static final long serialVersionUID = 1L;

	public PcmlException(String message) {
		super(message);
	}

	public PcmlException(String message, Throwable cause) {
		super(message, cause);
	}

	/** The exception that made the call fail, or null. */
	public Exception getException() {
		return getCause() instanceof Exception ? (Exception) getCause() : null;
	}
}
