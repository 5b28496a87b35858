package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Base duplication exception class.
 */
public abstract class CCDuplicateException extends CCImportException {
	/**
	 * This class is abstract, so a specific subclass is always thrown. Catching this type covers
	 * every duplicate case.
	 */
	private static final long serialVersionUID = 20160620L;

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param messageKey
	 *            the message ID of the task
	 */
	public CCDuplicateException(String messageKey) {
		// All constructors only forward to CCImportException and add no state.
		super(messageKey);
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
	public CCDuplicateException(String messageKey, String parm1, String parm2) {
		super(messageKey, parm1, parm2);
	}

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param messageKey
	 *            the message ID of the error
	 * @param parm
	 *            the parameter
	 */
	public CCDuplicateException(String messageKey, String parm) {
		super(messageKey, parm);
	}

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param throwable
	 *            the parent exception
	 */
	public CCDuplicateException(Throwable throwable) {
		super(throwable);
	}
}
