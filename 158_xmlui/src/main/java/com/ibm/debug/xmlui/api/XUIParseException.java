package com.ibm.debug.xmlui.api;

/**
 * Thrown when an XUI definition or an attribute list cannot be read.
 *
 */
public class XUIParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public XUIParseException(String message) {
		super(message);
	}

	/**
	 * Wraps the exception that stopped the parse.
	 */
	public XUIParseException(Exception cause) {
		super(cause);
	}
}
