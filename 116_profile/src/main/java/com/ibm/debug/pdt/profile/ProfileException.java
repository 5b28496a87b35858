package com.ibm.debug.pdt.profile;

/**
 * Thrown when a debug profile cannot be created, activated or deactivated.
 */
public class ProfileException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProfileException(String message) {
		super(message);
	}

	/**
	 * The message of the cause becomes the message of this exception.
	 */
	public ProfileException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
