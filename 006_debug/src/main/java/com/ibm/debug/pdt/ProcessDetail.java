/*
 * Holds one process's ID and executable name as plain strings, each read and set through its own
 * accessor pair with no checks, so either may be null until set.
 */
package com.ibm.debug.pdt;

public class ProcessDetail {
	
	private String fProcessID;
	private String fExecutableName;
    public static final String IBMCopyRight="(C) Copyright IBM Corp. 2002, 2003. All rights reserved."; //$NON-NLS-1$
	
	public String getProcessID() {
		return fProcessID;
	}

	public void setProcessID(String processID) {
		fProcessID = processID;
	}

	public String getExecutableName() {
		return fExecutableName;
	}

	public void setExecutableName(String executableName) {
		fExecutableName = executableName;
	}

}
