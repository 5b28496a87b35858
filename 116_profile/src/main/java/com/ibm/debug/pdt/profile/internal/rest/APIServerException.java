package com.ibm.debug.pdt.profile.internal.rest;

/**
 * Failure of a request to the API server. The target names the request (method and URI) and the
 * result tells what the server or the network answered.
 */
public class APIServerException extends Exception {

	private static final long serialVersionUID = 1L;

	private String fTarget;
	private String fResult;

	public APIServerException(String target, String result) {
		super(target + ": " + result); //$NON-NLS-1$
		fTarget = target;
		fResult = result;
	}

	public String getTarget() {
		return fTarget;
	}

	public String getResult() {
		return fResult;
	}
}
