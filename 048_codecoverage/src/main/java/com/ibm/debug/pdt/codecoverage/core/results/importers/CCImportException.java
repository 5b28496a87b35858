package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractException;

/**
 * Thrown when an exception is encountered while attempting to import results.
 * 
 */
public class CCImportException extends CCAbstractException {
	private static final long serialVersionUID = 20151111L;
	/**
	 * No constructor sets the path, so it stays null until setPath is called after construction.
	 */
	private String fPath = null;

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param messageKey
	 *            the message ID of the task
	 */
	public CCImportException(String messageKey) {
		super(messageKey);
	}

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param messageKey
	 *            the message ID of the error
	 * @param parm
	 *            the parameter
	 */
	public CCImportException(String messageKey, String parm) {
		super(messageKey, parm);
	}

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param messageKey
	 *            the message ID of the error
	 * @param parm1
	 *            the first parameter
	 * @param parm2
	 *            the second parameter
	 */
	public CCImportException(String messageKey, String parm1, String parm2) {
		super(messageKey, parm1, parm2);
	}

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param throwable
	 *            the parent exception
	 */
	public CCImportException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Returns the path related to the exception.
	 * 
	 * @return the path, or <code>null</code>
	 */
	public String getPath() {
		return fPath;
	}

	/**
	 * Sets the path related to the exception.
	 * 
	 * @param path
	 *            the path relating to the exception
	 */
	public void setPath(String path) {
		// Null is accepted, and getPath then returns null.
		fPath = path;
	}
}
