/*
 * Presents a coverable unit that carries an error message and hands regions, types, children and
 * aggregates to the unit it was built from. The superclass receives only the parent, the name and
 * the derived offset; fUnit holds the data. hasChildren looks two levels down and caches its
 * answer after the first call.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorCoverableElement;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableRegion;
import com.ibm.rational.llc.common.report.ICoverableType;
import com.ibm.rational.llc.internal.common.report.AbstractCoverableUnit;
import com.ibm.rational.llc.internal.common.report.DefaultCoverableUnit;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ErrorDefaultCoverableUnit extends AbstractCoverableUnit implements IErrorCoverableElement{
	
	/**
	 * The wrapped unit. Every data query, and setRegions, goes to it, so changes made through this
	 * object land in the wrapped unit.
	 */
	private DefaultCoverableUnit fUnit;
	private String fError;
	private boolean fChildrenRetrived;
	private boolean fHasChildren;

	public ErrorDefaultCoverableUnit(DefaultCoverableUnit unit, String error) {
		super(unit.getParent(),unit.getName(), getOffset(unit));
		fUnit = unit;
		fError = error;
	}
	
	/**
	 * The offset is (unit hash - report hash) / 31, truncated; unit hash 70 and report hash 8 give
	 * 2.
	 */
	private static long getOffset(DefaultCoverableUnit comp)
    {
        final int hashCode = comp.hashCode();
        final int reportHashCode = comp.getReport().hashCode();
        return((hashCode-reportHashCode)/31);
    }


	public ICoverableRegion[] getRegions(IProgressMonitor monitor)
			throws CoverageReportException {
		return fUnit.getRegions(monitor);
	}

	public ICoverableType[] getTypes(IProgressMonitor monitor)
			throws CoverageReportException {
		return fUnit.getTypes(monitor);
	}

	public void setRegions(ICoverableRegion[] regions, IProgressMonitor monitor)
			throws CoverageReportException {
		fUnit.setRegions(regions, monitor);
	}

	public int getAggregate(int aggregate, IProgressMonitor monitor)
			throws CoverageReportException {
		return fUnit.getAggregate(aggregate, monitor);
	}

	public String getError() {
		return fError;
	}

	public ICoverableElement[] getChildren(IProgressMonitor monitor)
			throws CoverageReportException {
		return fUnit.getChildren(monitor);
	}

	/**
	 * Reports children only when some grandchild has a name that is not blank after trimming; a
	 * child with no named grandchildren counts as empty. If fetching fails, the error is logged,
	 * and the answer stays false for later calls because the flag is set anyway.
	 */
	public boolean hasChildren() {
		if(!fChildrenRetrived){
			try {
				ICoverableElement[] children = getChildren(new NullProgressMonitor()); 
				fHasChildren = false;
				for(int i=0;i < children.length && !fHasChildren;i++) {
					ICoverableElement[] elements = children[i].getChildren(new NullProgressMonitor());
					for(ICoverableElement child : elements){
						if(child.getName().trim().length() > 0){
							fHasChildren = true;
							// The break leaves only the inner loop. The outer loop's condition
							// then stops on fHasChildren.
							break;
						}
					}
				}
			} catch (CoverageReportException e) {
				CCUtilities.log(e);
			}
			fChildrenRetrived = true;
		}
		return fHasChildren;
	}	

}
