/*
 * Contract for an in-progress transfer that can be cancelled and looked up by originator and
 * session id.
 */
package com.ibm.debug.team.service.internal.sessions;

public interface ICancellableTransfer {

	/**
	 * Cancels the transfer
	 */
	void cancelTransfer();
	String getOriginator();
	String getSessionId();
}
