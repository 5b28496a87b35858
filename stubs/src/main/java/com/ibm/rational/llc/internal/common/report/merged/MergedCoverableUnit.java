// Stand-in for the line-level coverage library's merged source unit (outside product, not on any registry): line regions come from the unit it stands for.
package com.ibm.rational.llc.internal.common.report.merged;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableRegion;
import com.ibm.rational.llc.common.report.ICoverableType;
import com.ibm.rational.llc.common.report.ICoverableUnit;

import org.eclipse.core.runtime.IProgressMonitor;

public class MergedCoverableUnit extends MergedCoverableElement implements ICoverableUnit {

	public MergedCoverableUnit(ICoverableElement parent, ICoverableElement source, CoverableElementDelta delta) {
		super(parent, source, delta);
	}

	public ICoverableRegion[] getRegions(IProgressMonitor monitor) throws CoverageReportException {
		return getSource() instanceof ICoverableUnit ? ((ICoverableUnit) getSource()).getRegions(monitor) : new ICoverableRegion[0];
	}

	public ICoverableType[] getTypes(IProgressMonitor monitor) {
		return childrenOf(ICoverableType.class);
	}

	public void setRegions(ICoverableRegion[] regions, IProgressMonitor monitor) throws CoverageReportException {
		if (getSource() instanceof ICoverableUnit)
			((ICoverableUnit) getSource()).setRegions(regions, monitor);
	}
}
