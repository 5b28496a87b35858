// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): EGLException, only the members this program calls.
package com.ibm.etools.egl.debug.interpretive;

/** A request the engine could not serve. */
public class EGLException extends Exception {
	private static final long serialVersionUID = 1L;

	public EGLException(String message) {
		super(message);
	}
}
