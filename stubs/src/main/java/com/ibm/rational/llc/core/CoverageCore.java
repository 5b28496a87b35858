// Stand-in for the line-level coverage library's CoverageCore (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.core;

import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.core.service.ICoverageService;
import com.ibm.rational.llc.internal.common.report.DefaultCoverageReport;

import java.io.File;

import org.eclipse.core.filesystem.EFS;

public final class CoverageCore {

	/** Data files are read from the file system; their time stamp is their modification time. */
	private static final ICoverageService SERVICE = () -> store -> store.fetchInfo().getLastModified();

	private CoverageCore() {
	}

	public static ICoverageService getCoverageService() {
		return SERVICE;
	}

	/** A report read from an analysis file. */
	public static CoverageReport createCoverageReport(File analysisFile) {
		return new DefaultCoverageReport(analysisFile);
	}
}
