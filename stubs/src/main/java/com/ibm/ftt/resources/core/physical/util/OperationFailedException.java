// Stand-in for the z/OS tools' OperationFailedException (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.core.physical.util;

/**
 * An operation on a remote system resource (reading, writing, finding) failed.
 */
public class OperationFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	public OperationFailedException(String message) {
		super(message);
	}

	public OperationFailedException(String message, Throwable cause) {
		super(message, cause);
	}
}
