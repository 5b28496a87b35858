// Stand-in for the line-level coverage library's report of the coverage service (outside product, not on any registry): a report read from its analysis file.
package com.ibm.rational.llc.internal.core.report;

import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

import java.io.File;

public class DefaultCoverageServiceReport extends DefaultCoverageReport {

	public DefaultCoverageServiceReport(File backingFile) {
		super(backingFile);
	}
}
