package com.ibm.pdtools.dtcc.xml.transform.exception;

/**
 * The code coverage XML could not be read or has not the form the transforms need.
 */
public class CodeCoverageXMLTransformException extends Exception {

	private static final long serialVersionUID = 1L;

	public CodeCoverageXMLTransformException(String message) {
		super(message);
	}

	public CodeCoverageXMLTransformException(String message, Throwable cause) {
		super(message, cause);
	}
}
