// Stand-in for the line-level coverage library's report viewer page (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.viewer;

import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportControl;

import org.eclipse.ui.forms.editor.FormPage;

public abstract class AbstractCoverageReportPage extends FormPage {

	public AbstractCoverageReportPage(CoverageReportViewer viewer, String id, String title) {
		super(viewer, id, title);
	}

	public CoverageReportViewer getViewer() {
		return (CoverageReportViewer) getEditor();
	}

	/** The type of the report shown: 2 is a comparison of two reports. */
	public int getReportType() {
		CoverageReport report = getViewer().getCoverageReport(null);
		return report == null ? 0 : report.getReportType();
	}

	public abstract AbstractCoverageReportControl getControl();

	/** Called when the viewer gets a new report. */
	public abstract void inputChanged(Object newInput);
}
