// Stand-in for the line-level coverage library's CoverageReport (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import com.ibm.rational.llc.common.launch.CoverageLaunch;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;

/** The root (element type 4) of a coverage report. */
public abstract class CoverageReport extends PlatformObject implements ICoverableElement, Comparable<CoverageReport> {

	public abstract CoverageLaunch[] getCoverageLaunches();

	public abstract boolean exists(IProgressMonitor monitor);

	public abstract ICoverableComponent[] getComponents(IProgressMonitor monitor) throws CoverageReportException;

	public abstract int getFlags(IProgressMonitor monitor) throws CoverageReportException;

	public abstract ICoverablePackage[] getPackages(IProgressMonitor monitor) throws CoverageReportException;

	public abstract String[] getProjects(IProgressMonitor monitor) throws CoverageReportException;

	public abstract int getReportType();

	public abstract long getTimeStamp(IProgressMonitor monitor) throws CoverageReportException;

	public abstract ICoverableType[] getTypes(IProgressMonitor monitor) throws CoverageReportException;
}
