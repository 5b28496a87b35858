// Stand-in for the line-level coverage library's ICoverableUnit (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

import org.eclipse.core.runtime.IProgressMonitor;

/** A source unit (file); its regions are the line ranges of its methods. */
public interface ICoverableUnit extends ICoverableElement {

	ICoverableRegion[] getRegions(IProgressMonitor monitor) throws CoverageReportException;

	ICoverableType[] getTypes(IProgressMonitor monitor) throws CoverageReportException;

	void setRegions(ICoverableRegion[] regions, IProgressMonitor monitor) throws CoverageReportException;

	/** The package that holds this unit, or null when it stands in none. */
	default ICoverablePackage getPackage() {
		ICoverableElement parent = getParent();
		while (parent != null && !(parent instanceof ICoverablePackage))
			parent = parent.getParent();
		return (ICoverablePackage) parent;
	}
}
