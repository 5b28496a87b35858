package com.ibm.debug.daemon.internal.core;

/**
 * Thrown when the debug daemon cannot start listening or cannot serve a request.
 */
public class DaemonException extends Exception {

	private static final long serialVersionUID = 6153092860716209151L;

	public DaemonException(String message) {
		super(message);
	}

	public DaemonException(String message, Throwable cause) {
		super(message, cause);
	}
}
