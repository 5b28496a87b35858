package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.WSADebugPlugin;

import org.eclipse.core.runtime.IStatus;

/**
 * The implementation of IStatus.
 */
public class StatusInfo implements IStatus {
    
	private String fStatusMessage = null;
	/**
	 * A new instance is OK with no message.
	 */
	private int fSeverity = OK;

	/**
	 * @see IStatus#getChildren()
	 */
	public IStatus[] getChildren() {
		// This is never a multi-status, so there are never any children.
		return new IStatus[0];
	}

	/**
	 * @see IStatus#getCode()
	 */
	public int getCode() {
		// The code mirrors the severity, so getCode() and getSeverity() always agree.
		return this.fSeverity;
	}

	/**
	 * @see IStatus#getException()
	 */
	public Throwable getException() {
		return null;
	}

	/**
	 * @see IStatus#getMessage()
	 */
	public String getMessage() {
		return this.fStatusMessage;
	}

	/**
	 * @see IStatus#getPlugin()
	 */
	public String getPlugin() {
		return WSADebugPlugin.getPluginID();
	}

	/**
	 * @see IStatus#getSeverity()
	 */
	public int getSeverity() {
		return this.fSeverity;
	}

	/**
	 * @see IStatus#isError()
	 */
	public boolean isError() {
		return this.fSeverity == ERROR;
	}

	/**
	 * @see IStatus#isInfo()
	 */
	public boolean isInfo() {
		return this.fSeverity == INFO;
	}

	/**
	 * see IStatus#isMultiStatus()
	 */
	public boolean isMultiStatus() {
		return false;
	}

	/**
	 * @see IStatus#isOK()
	 */
	public boolean isOK() {
		return this.fSeverity == OK;
	}

	/**
	 * @see IStatus#isWarning()
	 */
	public boolean isWarning() {
		return this.fSeverity == WARNING;
	}

	/**
	 * @see IStatus#matches(int)
	 */
	public boolean matches(int severityMask) {
		// Severities are single bits, so a mask tests membership. For example, WARNING (2) matches
		// WARNING|ERROR (6), but OK (0) matches no mask.
		return (this.fSeverity & severityMask) != 0;
	}

	/**
	 * Sets this status to ERROR with the given message.
	 */
	public void setError(String errorMessage) {
		this.fStatusMessage = errorMessage;
		this.fSeverity = ERROR;
	}

	/**
	 * Sets this status to INFO with the given message.
	 */
	public void setInfo(String infoMessage) {
		this.fStatusMessage = infoMessage;
		this.fSeverity = INFO;
	}

	/**
	 * Sets this status to OK and clears the message.
	 */
	public void setOK() {
		this.fStatusMessage = null;
		this.fSeverity = OK;
	}

	/**
	 * Sets this status to WARNING with the given message.
	 */
	public void setWarning(String warningMessage) {
		this.fStatusMessage = warningMessage;
		this.fSeverity = WARNING;
	}
}//StatusInfo
