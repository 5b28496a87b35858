package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Exception indicated non-fatal errors in a flow point.
 */
public class CCImportFlowPointException extends CCImportException {
	private static final long serialVersionUID = 20181106L;

	/**
	 * Constructor
	 * 
	 * @param messageKey
	 * @param parm
	 */
	public CCImportFlowPointException(String messageKey, String parm) {
		// Non-fatal: createFlowPoint throws this when the flow point was still created but with
		// errors the caller may ignore.
		super(messageKey, parm);
	}
}
