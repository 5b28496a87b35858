// Stand-in for the EGL development tools (outside code, not on any registry): PartNotFoundException, only the members this program calls.
package com.ibm.etools.edt.core.ir.api;

public class PartNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public PartNotFoundException(String message) {
		super(message);
	}
}
