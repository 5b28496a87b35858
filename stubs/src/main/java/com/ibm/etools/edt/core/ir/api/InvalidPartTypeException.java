// Stand-in for the EGL development tools (outside code, not on any registry): InvalidPartTypeException, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public class InvalidPartTypeException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidPartTypeException(String message) {
		super(message);
	}
}
