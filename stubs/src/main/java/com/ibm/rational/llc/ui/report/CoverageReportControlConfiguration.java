// Stand-in for the line-level coverage library's report control configuration (outside product, not on any registry).
package com.ibm.rational.llc.ui.report;

/** What a report control shows: its id and whether it offers grouping and sorting. */
public class CoverageReportControlConfiguration {

	private String fId;
	private boolean fShowToolbar = true;

	public CoverageReportControlConfiguration() {
		this(null);
	}

	public CoverageReportControlConfiguration(String id) {
		fId = id;
	}

	public String getId() {
		return fId;
	}

	public boolean isShowToolbar() {
		return fShowToolbar;
	}

	public void setShowToolbar(boolean show) {
		fShowToolbar = show;
	}
}
