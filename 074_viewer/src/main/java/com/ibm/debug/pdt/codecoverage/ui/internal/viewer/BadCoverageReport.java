/*
 * Stands in as a coverage report that holds nothing. Launches, children, components, packages,
 * projects and types come back as empty arrays, aggregates, flags and the timestamp as zero, names
 * and ids as an empty string, and parent and ancestor as null. Code that walks a report can
 * therefore take it without null checks on those arrays. Its identity methods make it its own
 * report and equal only to itself.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.ICoverableType;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An empty coverage report without any elements or launches.
 */
public class BadCoverageReport extends CoverageReport {
	private static final String EMPTY_STRING =  "";//$NON-NLS-1$

	@Override
	public int getAggregate(int aggregationType, IProgressMonitor monitor) throws CoverageReportException {
		return 0;
	}

	@Override
	public CoverageLaunch[] getCoverageLaunches() {
		return new CoverageLaunch[0];
	}

	@Override
	public ICoverableElement getAncestor(int ancestorType) {
		return null;
	}

	@Override
	public ICoverableElement[] getChildren(IProgressMonitor monitor) throws CoverageReportException {
		return new ICoverableElement[0];
	}

	@Override
	public int getElementType() {
		return 4;
	}

	@Override
	public String getFormattedName() {
		return EMPTY_STRING;
	}

	@Override
	public String getId() {
		return EMPTY_STRING;
	}

	@Override
	public String getName() {
		return EMPTY_STRING;
	}

	@Override
	public ICoverableElement getParent() {
		return null;
	}

	@Override
	public CoverageReport getReport() {
		// The report of this element is the element itself, so walking up from it ends here.
		return this;
	}

	@Override
	public boolean isEntryEqual(ICoverableElement other) {
		// Entry equality is by identity, so a second empty report instance is not equal to this
		// one.
		if (other == this) {
			return true;
		}
		return false;
	}

	@Override
	public int compareTo(CoverageReport o) {
		// Any two BadCoverageReport instances compare equal; against a report of another class
		// this one reports itself as lower, so it sorts first.
		if (o instanceof BadCoverageReport) {
			return 0;
		}
		return -1;
	}

	@Override
	public boolean exists(IProgressMonitor monitor) {
		// Reports existence as true even though the report holds no content.
		return true;
	}

	@Override
	public ICoverableComponent[] getComponents(IProgressMonitor monitor) throws CoverageReportException {
		return new ICoverableComponent[0];
	}

	@Override
	public int getFlags(IProgressMonitor monitor) throws CoverageReportException {
		return 0;
	}

	@Override
	public ICoverablePackage[] getPackages(IProgressMonitor monitor) throws CoverageReportException {
		return new ICoverablePackage[0];
	}

	@Override
	public String[] getProjects(IProgressMonitor monitor) throws CoverageReportException {
		return new String[0];
	}

	@Override
	public int getReportType() {
		return 0;
	}

	@Override
	public long getTimeStamp(IProgressMonitor monitor) throws CoverageReportException {
		return 0;
	}

	@Override
	public ICoverableType[] getTypes(IProgressMonitor monitor) throws CoverageReportException {
		return new ICoverableType[0];
	}
}
