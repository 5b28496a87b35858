/*
 * Signals a failure to read or extract a coverage results zip, either with its own message or by
 * wrapping the underlying cause, such as an IOException.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultException;

public class CLCoverageZipException extends ResultException {
	
	private static final long serialVersionUID = 20210817L;

	public CLCoverageZipException(String msg) {
		super(msg);
	}

	public CLCoverageZipException(Throwable exception) {
		super(exception);
	}

	public CLCoverageZipException(String msg, Throwable exception) {
		super(msg, exception);
	}
}
