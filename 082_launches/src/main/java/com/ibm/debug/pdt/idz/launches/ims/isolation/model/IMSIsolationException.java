package com.ibm.debug.pdt.idz.launches.ims.isolation.model;

/**
 * Raised when IMS isolation information cannot be read from or sent to the host.
 */
public class IMSIsolationException extends Exception {

	private static final long serialVersionUID = 1L;

	/** A question put to the user about the failure (e.g. whether to mend it), or null. */
	private final String fQuestion;

	/**
	 * @param message the message shown to the user
	 */
	public IMSIsolationException(String message) {
		this(message, (String) null);
	}

	/**
	 * @param message the message shown to the user
	 * @param question a question put to the user about the failure, or null
	 */
	public IMSIsolationException(String message, String question) {
		super(message);
		fQuestion = question;
	}

	/**
	 * @param cause the failure that stopped the request; its message is kept
	 */
	public IMSIsolationException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
		fQuestion = null;
	}

	/**
	 * @return the question put to the user about the failure, or null when there is none
	 */
	public String getQuestion() {
		return fQuestion;
	}
}
