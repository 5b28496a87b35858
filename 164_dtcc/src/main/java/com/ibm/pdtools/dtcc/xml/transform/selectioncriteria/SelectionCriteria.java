package com.ibm.pdtools.dtcc.xml.transform.selectioncriteria;

/**
 * The selection a report is built with: each filter is a value plus a criteria string ("--" or
 * null for none), and some fields have a roll-up flag. The values start as empty strings, so the
 * report pages can compare them before anything is chosen; the criteria start as null.
 */
public class SelectionCriteria extends com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria {

	public SelectionCriteria() {
		super();
		setRunDate("");
		setGroupID1("");
		setGroupID2("");
		setUserID("");
		setLoadModuleName("");
		setProgramName("");
		setCompileDate("");
		setDebugOverRide("");
	}
}
