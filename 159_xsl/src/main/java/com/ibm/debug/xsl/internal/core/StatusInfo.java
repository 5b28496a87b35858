/*
 * Holds one mutable status whose message, severity and optional exception are overwritten by the
 * set methods and read back through the IStatus getters and predicates. It never has children and
 * is never a multi-status. It reports the plug-in id that XSLUtils gives as the model identifier.
 * A new instance starts as OK with a null message.
 */
package com.ibm.debug.xsl.internal.core;

import org.eclipse.core.runtime.IStatus;

/**
 * Simple implementation of IStatus, suitable for conveying exceptions to other plugins.
 */
public class StatusInfo implements IStatus {
	
	private String fStatusMessage;
	private int fSeverity; // Derived from IStatus
	private Throwable fException = null;
	
	
	public StatusInfo() {
		fStatusMessage = null;
		fSeverity = IStatus.OK;
	}
	
	public IStatus[] getChildren() {
		return new IStatus[0];
	}
	
	/**
	 * Returns the severity, so the code follows whichever set method was called last. For example,
	 * it is ERROR after setError.
	 */
	public int getCode() {
		return fSeverity;
	}
	
	public Throwable getException() {
		return fException;
	}
	
	public String getMessage() {
		return fStatusMessage;
	}
	
	public String getPlugin() {
		return XSLUtils.getModelIdentifier();
	}
	
	public int getSeverity() {
		return fSeverity;
	}	
	
	public boolean isError() {
		if (fSeverity == IStatus.ERROR) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isInfo() {
		if (fSeverity == IStatus.INFO) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isMultiStatus() {
		return false;
	}
	
	public boolean isOK() {
		if (fSeverity == IStatus.OK) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isWarning() {
		if (fSeverity == IStatus.WARNING) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Tests the severity bits against the mask. For example, WARNING tested against WARNING|ERROR
	 * is true. OK is zero in IStatus, so an OK status matches no mask.
	 */
	public boolean matches(int severityMask) {
		if ((fSeverity & severityMask) != 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Sets the message, severity and exception together. It is the only setter that stores a
	 * Throwable.
	 */
	public void setException(String errorMessage, Throwable exception) {
		fStatusMessage = errorMessage;
		fSeverity = IStatus.ERROR;
		fException = exception;
	}
	
	public void setError(String errorMessage) {
		fStatusMessage = errorMessage;
		fSeverity = IStatus.ERROR;
	}
	
	public void setInfo(String infoMessage) {
		fStatusMessage = infoMessage;
		fSeverity = IStatus.INFO;
	}
	
	public void setOK() {
		fStatusMessage = null;
		fSeverity = IStatus.OK;
	}
	
	public void setWarning(String warningMessage) {
		fStatusMessage = warningMessage;
		fSeverity = IStatus.WARNING;
	}
}
