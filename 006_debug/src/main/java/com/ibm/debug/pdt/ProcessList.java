/*
 * Groups an array of process details with the two column names under which process IDs and
 * executable names are shown. All three are given at construction and can each be replaced later
 * by a setter, with no null checks.
 */
package com.ibm.debug.pdt;

public class ProcessList {

	private ProcessDetail[] fProcessDetails;
	private String fProcessIDColName;
	private String fExecutableColName;
    public static final String IBMCopyRight="(C) Copyright IBM Corp. 2002, 2003. All rights reserved."; //$NON-NLS-1$	
	
	public ProcessList(ProcessDetail[] processDetails,
			String processIDColName, String executableColName) {
		fProcessDetails = processDetails;
		fProcessIDColName = processIDColName;
		fExecutableColName = executableColName;
	}
	
	public String getExecutableColName() {
		return fExecutableColName;
	}

	/**
	 * Returns the stored array itself rather than a copy, so changes the caller makes to it show
	 * here too.
	 */
	public ProcessDetail[] getProcessDetails() {
		return fProcessDetails;
	}

	public String getProcessIDColName() {
		return fProcessIDColName;
	}

	public void setExecutableColName(String executableColName) {
		fExecutableColName = executableColName;
	}

	public void setProcessDetails(ProcessDetail[] processDetails) {
		fProcessDetails = processDetails;
	}

	public void setProcessIDColName(String processIDColName) {
		fProcessIDColName = processIDColName;
	}

}
