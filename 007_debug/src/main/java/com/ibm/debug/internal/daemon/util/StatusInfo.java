package com.ibm.debug.internal.daemon.util;

import com.ibm.debug.internal.daemon.DaemonUtils;

import org.eclipse.core.runtime.IStatus;

/**
 * Status is used to report the status of an operation.
 * The status object contains the following attributes:
 * <ul>
 * 	<li>severity - a severity indicator (OK, ERROR, INFO or WARNING)
 *  <li>plugin - the model identifier of the daemon
 *  <li>code - the same value as the severity
 *  <li>message - the message set together with the severity, or null when OK
 * 	<li>exception - always null
 * </ul>
 */
public class StatusInfo implements IStatus {

	private String fStatusMessage = null;
	/**
	 * A new instance reports OK with a null message until a setter runs.
	 */
	private int fSeverity = OK;  // assume we are OK

	private final static String IBMCopyRight =
		"(C) Copyright Example Vendor 2001, 2003. All rights reserved.";

	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#getChildren()
	 */
	public IStatus[] getChildren() {
		// Always an empty array, never null, since this status has no children.
		return new IStatus[0];
	}

	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#getCode()
	 */
	/**
	 * Returns the severity code for this status.
	 *
	 * @return the severity code
	 * @see #OK
	 * @see #INFO
	 * @see #WARNING
	 * @see #ERROR
	 */
	public int getCode() {
		// No separate code is kept; the code always equals the severity.
		return fSeverity;
	}

	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#getException()
	 */
	public Throwable getException() {
		return null;
	}

	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#getMessage()
	 */
	public String getMessage() {
		return fStatusMessage;
	}

	/*
	 * @see org.eclipse.core.runtime.IStatus#getPlugin()
	 */
	public String getPlugin() {
		// Not stored; looked up again on every call.
		return DaemonUtils.getModelIdentifier();
	}

	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#getSeverity()
	 */
	public int getSeverity() {
		return fSeverity;
	}
	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#isError()
	 */
	public boolean isError() {
		return (fSeverity == ERROR);
	}
	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#isInfo()
	 */
	public boolean isInfo() {
		return (fSeverity == INFO);
	}
	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#isMultiStatus()
	 */
	public boolean isMultiStatus() {
		return false;
	}
	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#isOK()
	 */
	public boolean isOK() {
		return (fSeverity == OK);
	}
	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#isWarning()
	 */
	public boolean isWarning() {
		return (fSeverity == WARNING);
	}

	/*
	 * (Non Java-doc)
	 * @see org.eclipse.core.runtime.IStatus#matches(int)
	 */
	public boolean matches(int severityMask) {
		// Severities are bit flags, so OK (0) never matches any mask; ERROR (4) with mask
		// WARNING|ERROR (6) gives 4 & 6 = 4, which is true.
		return ((fSeverity & severityMask) != 0);
	}
	/**
	 * Changes this status to have ERROR severity.
	 *
	 * @param errMsg - the error message
	 */
	public void setError(String errMsg) {
		// Each setter replaces both message and severity, so only the values from the last call
		// remain.
		fStatusMessage = errMsg;
		fSeverity = ERROR;
	}
	/**
	 * Changes this status to have INFO severity.
	 *
	 * @param msg - the info message
	 */
	public void setInfo(String msg) {
		fStatusMessage = msg;
		fSeverity = INFO;
	}
	/**
	 * Changes this status to have OK severity and clears the message.
	 */
	public void setOK() {
		fStatusMessage = null;
		fSeverity = OK;
	}
	/**
	 * Changes this status to have WARNING severity.
	 *
	 * @param msg - the warning message
	 */
	public void setWarning(String msg) {
		fStatusMessage = msg;
		fSeverity = WARNING;
	}
}
