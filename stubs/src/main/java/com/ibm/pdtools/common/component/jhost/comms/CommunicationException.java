// Stand-in for the host connection library's CommunicationException (outside code, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.jhost.comms;

/** A host server could not be reached or did not answer as expected. */
public class CommunicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommunicationException(String message) {
		super(message);
	}

	public CommunicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
