package com.ibm.pdtools.debugtool.dtlma.conn;

/**
 * A request to the common server could not be made or was refused; the message says why.
 */
public class CommonServerControlException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommonServerControlException(String message) {
		super(message);
	}
}
