// Stand-in for the line-level coverage library's CoverageReport (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import com.ibm.rational.llc.common.launch.CoverageLaunch;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;

/** The root (element type 4) of a coverage report. */
public abstract class CoverageReport extends PlatformObject implements ICoverableElement, Comparable<CoverageReport> {

	public abstract CoverageLaunch[] getCoverageLaunches();

	/**
	 * Links the report to the launches whose data it was built from. A report that keeps no
	 * launches (its getCoverageLaunches answers a fixed array) leaves this as it is.
	 */
	public void setCoverageLaunches(CoverageLaunch[] launches) {
	}

	public abstract boolean exists(IProgressMonitor monitor);

	public abstract ICoverableComponent[] getComponents(IProgressMonitor monitor) throws CoverageReportException;

	public abstract int getFlags(IProgressMonitor monitor) throws CoverageReportException;

	public abstract ICoverablePackage[] getPackages(IProgressMonitor monitor) throws CoverageReportException;

	public abstract String[] getProjects(IProgressMonitor monitor) throws CoverageReportException;

	public abstract int getReportType();

	public abstract long getTimeStamp(IProgressMonitor monitor) throws CoverageReportException;

	public abstract ICoverableType[] getTypes(IProgressMonitor monitor) throws CoverageReportException;
}
