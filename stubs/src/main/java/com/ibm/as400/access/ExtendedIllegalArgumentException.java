// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): an argument whose value is not allowed.
package com.ibm.as400.access;

public class ExtendedIllegalArgumentException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;
	public static final int LENGTH_NOT_VALID = 1;
	private final int returnCode;
	public ExtendedIllegalArgumentException(String argument, int returnCode) {
		super(argument + ": length is not valid."); //$NON-NLS-1$
		this.returnCode = returnCode;
	}
	public int getReturnCode() { return returnCode; }
}
