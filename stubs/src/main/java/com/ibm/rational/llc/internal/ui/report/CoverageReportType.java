// Stand-in for the line-level coverage library's report types (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.report;

/**
 * A kind of report that can be generated: report type 0 opens in the workbench viewer and is kept
 * as an analysis file (input type 1, a file); type 1 is HTML written to a folder (input type 2).
 */
public final class CoverageReportType {

	public static final CoverageReportType WORKBENCH = new CoverageReportType("com.ibm.rational.llc.report.workbench", "Workbench Report", 0, 1, ".clanalysis"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	public static final CoverageReportType HTML = new CoverageReportType("com.ibm.rational.llc.report.html", "HTML Report", 1, 2, ".html"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final String fId;
	private final String fName;
	private final int fReportType;
	private final int fInputType;
	private final String fExtension;

	private CoverageReportType(String id, String name, int reportType, int inputType, String extension) {
		fId = id;
		fName = name;
		fReportType = reportType;
		fInputType = inputType;
		fExtension = extension;
	}

	public String getUniqueIdentifier() {
		return fId;
	}

	public String getName() {
		return fName;
	}

	public int getReportType() {
		return fReportType;
	}

	/** 1: the location is a file; 2: the location is a folder. */
	public int getInputType() {
		return fInputType;
	}

	public String getExtension() {
		return fExtension;
	}
}
