package com.ibm.debug.pdt.codecoverage.internal.ui.comparison;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.internal.common.report.merged.MergedCoverageReport;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Merged report whose top level holds only components; packages are reached through them.
 */
@SuppressWarnings("restriction")
public class CLMergedCoverageReport extends MergedCoverageReport {
	private final static String[] EMPTY_PROJECTS = new String[0];
	
	/**
	 * The constructor
	 */
	public CLMergedCoverageReport() {
		// The merged report carries no project names.
		super(EMPTY_PROJECTS);
	}

	/**
	 * @see com.ibm.rational.llc.internal.common.report.BaseCoverageReport#addChild(com.ibm.rational.llc.common.report.ICoverableElement)
	 */
	@Override
	public void addChild(ICoverableElement child) {
		// only components (element type 5) are kept
		if(child.getElementType() == 5)
			fChildren.add(child);
	}

	/**
	 * @see com.ibm.rational.llc.common.report.CoverageReport#getComponents(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public ICoverableComponent[] getComponents(IProgressMonitor monitor) throws CoverageReportException {
		// can do the conversion w/ no harm since only Components are added to the private list
		return fChildren.toArray(new ICoverableComponent[fChildren.size()]);
	}
	
	/**
	 * Returns the packages of a report.
	 * 
	 * This returns all the packages from all the components.
	 * 
	 * @param monitor the monitor to report progress to
	 * @return returns the array of packages
	 * @throws CoverageReportException 
	 */
	public ICoverablePackage[] getPackages(IProgressMonitor monitor) throws CoverageReportException {
		// Packages are concatenated in component order; the same package appearing under two
		// components appears twice.
		ArrayList<ICoverablePackage> packages = new ArrayList<ICoverablePackage>();
		Iterator<ICoverableElement> it = fChildren.iterator();
		while (it.hasNext()) {
			ICoverableElement element = it.next();
			if (element instanceof ICoverableComponent) {
				for(ICoverablePackage pkg : ((ICoverableComponent)element).getPackages(monitor))
					packages.add(pkg);
			}
		}
		// An empty array when there are no components or packages.
		return packages.toArray(new ICoverablePackage[0]);
	}
}
