package com.ibm.debug.pdt.profile.internal.model;

import com.ibm.debug.pdt.profile.ProfileException;

/**
 * Thrown by debug profile operations: validation, activation, deactivation, import and export.
 */
public class DebugProfileException extends ProfileException {

	private static final long serialVersionUID = 1L;

	public DebugProfileException(String message) {
		super(message);
	}

	/**
	 * The message of the cause becomes the message of this exception.
	 */
	public DebugProfileException(Throwable cause) {
		super(cause);
	}
}
