package com.ibm.debug.pdt.codecoverage.core.internal.model;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.internal.common.report.merged.MergedCoverageReport;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Inherits functionality from the common model with respect to comparison elements
 *
 */
public class CLMergedCoverageReport extends MergedCoverageReport {

	/**
	 * One shared empty array is passed to the superclass for every instance.
	 */
	private static final String[] EMPTY_PROJECTS = new String[] {};
	
	public CLMergedCoverageReport() {
		super(EMPTY_PROJECTS);
	}
	
	@Override
	public void addChild(ICoverableElement childNode) {
		// Only components (type 5) are kept. Other elements are dropped without notice, so
		// getComponents and getPackages see components only.
		if (childNode.getElementType() == 5) { // component
			fChildren.add(childNode);
		}
		return;
	}

	/**
	 * get components, in this case programs, whose elements make up the top
	 * level of the coverage reports
	 * 
	 * @return Component[]
	 */
	public ICoverableComponent[] getComponents(IProgressMonitor monitor)
			throws CoverageReportException {

		// Every kept child must implement ICoverableComponent, or toArray throws
		// ArrayStoreException.
		return fChildren
				.toArray(new ICoverableComponent[fChildren.size()]);
	}
	
	/**
	 * Retrieves the packages of all components in this report
	 * @param monitor
	 * @return the array of packages
	 * @throws CoverageReportException
	 */
	
	public ICoverablePackage[] getPackages(IProgressMonitor monitor) 	
			throws CoverageReportException {

		ArrayList<ICoverablePackage> pkgs = new ArrayList<ICoverablePackage>();
		Iterator<ICoverableElement> iterator = fChildren.iterator();

		// Packages are flattened in child order, and a package reachable from two components
		// appears twice.
		while (iterator.hasNext()) {
			ICoverableElement el = iterator.next();
			if(el instanceof ICoverableComponent){
				ICoverableComponent comp = (ICoverableComponent)el;
				ICoverablePackage[] subPackages = comp.getPackages(monitor);
				for (ICoverablePackage pkg : subPackages) {
					pkgs.add(pkg);
				}
			}
		}
		return pkgs.toArray(new ICoverablePackage[0]);
	}
}
