// Stand-in for the line-level coverage library's CoverageReportUtil (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.core.util;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.CoverageCore;

public final class CoverageReportUtil {

	private CoverageReportUtil() {
	}

	/** The report of one launch, read from its backing store, with the launch set on it. */
	public static CoverageReport createCoverageReportForLaunch(CoverageLaunch launch, IProgressMonitor monitor) {
		CoverageReport report = CoverageCore.createCoverageReport(new File(launch.getBackingStore()));
		report.setCoverageLaunches(new CoverageLaunch[] { launch });
		return report;
	}
}
