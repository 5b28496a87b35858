package com.ibm.pdtools.bjfd.controller.ftp;

/**
 * An FTP request to the host failed: no connection details, a refused connection or login, or an
 * error reply. The message holds the reason.
 */
public class FTPControlException extends Exception {

	private static final long serialVersionUID = 1L;

	public FTPControlException(String message) {
		super(message);
	}
}
