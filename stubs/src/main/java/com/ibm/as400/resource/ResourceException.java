// Stand-in for the IBM i toolbox's ResourceException (outside code from the system's maker, not used from any registry): a
// failure of a system resource, wrapping the exception that caused it.
package com.ibm.as400.resource;

public class ResourceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Throwable exception;

	public ResourceException(Throwable exception) {
		super(exception == null ? null : exception.getMessage(), exception);
		this.exception = exception;
	}

	/** The exception that made the resource fail, or null. */
	public Throwable getException() {
		return exception;
	}
}
