// Stand-in for the data tools' debugger exception (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.core.status.ui.exceptionHandler.debugger;

/**
 * A session manager failure, by its error code (for example -9905: the session manager does not
 * answer).
 */
public class SessionManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int code;

	public SessionManagerException(int code) {
		super("Session manager error " + code); //$NON-NLS-1$
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
