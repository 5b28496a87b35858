package com.ibm.debug.team.client.ui;

/**
 * Thrown when the user cancels an operation, e.g. the transfer settings wizard, part way through.
 */
public class UserCancelledOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	public UserCancelledOperationException() {
		super();
	}
}
