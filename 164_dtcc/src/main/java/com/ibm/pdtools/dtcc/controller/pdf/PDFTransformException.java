package com.ibm.pdtools.dtcc.controller.pdf;

/**
 * The PDF report could not be produced, e.g. because a style sheet it needs is missing.
 */
public class PDFTransformException extends Exception {

	private static final long serialVersionUID = 1L;

	public PDFTransformException(String message) {
		super(message);
	}
}
