// Stand-in for the line-level coverage library's DefaultCoverableUnit (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableRegion;
import com.ibm.rational.llc.common.report.ICoverableType;

import java.util.Arrays;

import org.eclipse.core.runtime.IProgressMonitor;

/** A source unit; its regions are its lines in order, each marked covered or not. */
public class DefaultCoverableUnit extends AbstractCoverableUnit {

	public DefaultCoverableUnit(ICoverableElement parent, String name, long offset) {
		super(parent, name, offset);
	}

	public ICoverableType[] getTypes(IProgressMonitor monitor) throws CoverageReportException {
		ICoverableElement[] children = getChildren(monitor);
		return Arrays.copyOf(children, children.length, ICoverableType[].class);
	}

	public ICoverableRegion[] getRegions(IProgressMonitor monitor) throws CoverageReportException {
		return node().getRegions();
	}

	public void setRegions(ICoverableRegion[] regions, IProgressMonitor monitor) throws CoverageReportException {
		node().setRegions(regions);
	}
}
