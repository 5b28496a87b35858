package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * Raised when IMS isolation information cannot be read from or sent to the host.
 */
public class IMSIsolationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message the message shown to the user
	 */
	public IMSIsolationException(String message) {
		super(message);
	}

	/**
	 * @param cause the failure that stopped the request; its message is kept
	 */
	public IMSIsolationException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
