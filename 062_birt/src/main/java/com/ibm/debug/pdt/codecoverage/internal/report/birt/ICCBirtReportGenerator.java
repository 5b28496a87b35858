/*
 * Declares the contract for a BIRT coverage report generator: generateBirtReport renders a results
 * file into a report folder with a format, options, data objects and scope; finish ends the run.
 */
package com.ibm.debug.pdt.codecoverage.internal.report.birt;

import java.util.Map;

public interface ICCBirtReportGenerator {

	void generateBirtReport(String resultsFile, String reportFolder, final int reportResultFormat, Map<String, Object> reportOptions, Map<String, Object> dataObjects,
			int reportScope, String[] reportScopeNames, String reportName);

	void finish();

	String getResultFile();

	void setLaunchName(String firstTask);

	Boolean isShowLinks();

	String getFirstTask();

	/**
	 * @return the rootFolderName
	 */
	public String getRootFolderName();

	boolean needsResources();
}
