package com.ibm.debug.pdt.codecoverage.core.internal.model;

import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.common.report.merged.CoverableElementDelta;

import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;

/**
 * The 2nd tier of the nodes associated with a coverage report
 * This means it can have many packages under it
 *
 */
public class CLMergedCoverableComponent extends PlatformObject implements ICoverableComponent, IMergedCoverableElement {

	private CoverageReport fReport;
	private String fName;

	private ArrayList<ICoverableElement> fChildren = new ArrayList<ICoverableElement>();

	private CoverableElementDelta fDiffNode;

	/**
	 * diffNode may be null; then isElementDeltaEntry is false and getAggregate cannot be used.
	 */
	public CLMergedCoverableComponent(CoverageReport report, String name, CoverableElementDelta diffNode){
		fReport = report;
		fName = name;
		fDiffNode = diffNode;
	}

	public void addChild(ICoverableElement childNode) {
		// Every child must implement IMergedCoverableElement, or getChildren() throws
		// ArrayStoreException when copying.
		fChildren.add(childNode);

	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getChildren(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public ICoverableElement[] getChildren(IProgressMonitor monitor) throws CoverageReportException {
		// Returns only the package children (type 0); other kinds added through addChild are left
		// out.
		return getPackages(monitor);
	}

	public IMergedCoverableElement[] getChildren() {
		return fChildren.toArray(new IMergedCoverableElement[0]);
	}

	/**
	 * Get the element delta associated with this component
	 * @return the element delta entry or null if it isn't one
	 */
	public CoverableElementDelta getElementDelta() {
		return fDiffNode;
	}

	/**
	 * Return whether this entry represents an element where a difference was detected
	 * @return boolean indicating if an element delta is associated with this entry
	 */
	public boolean isElementDeltaEntry() {
		if(fDiffNode != null){
			return true;
		}

		return false;
	}
	
	public int getAggregate(int index, IProgressMonitor monitor) throws CoverageReportException {
		// This needs a delta and returns only its baseline value for the given index.
		return getElementDelta().getBaselineValue(index);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getElementType()
	 */
	public int getElementType() {
		return 5; // component
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getReport()
	 */
	public CoverageReport getReport() {
		return fReport;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getParent()
	 */
	public ICoverableElement getParent() {
		return fReport;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getName()
	 */
	public String getName() {
		return fName;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getFormattedName()
	 */
	public String getFormattedName() {
		return getName();
	}

	/**
	 * Return whether this is an entry in the element tree of the differenced element
	 * @param entry
	 * @return boolean indicating if the entry given (an element tree) is represented on this node
	 */
	public boolean isEntryEqual(ICoverableElement entry) {
		boolean result = false;

		// Components are matched on name alone, and fName must not be null.
		if(entry instanceof ICoverableComponent){
			if(fName.equals(entry.getName())){
				result = true;
			}
		}

		return result;
	}

	public String getId() {
		// Components share their report's id, so the id does not tell them apart.
		return fReport.getId();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getAncestor(int)
	 */
	public ICoverableElement getAncestor(int ancestorType) {
		ICoverableElement result = null;
		// Type 5 returns this and 4 the report; any other type gives null.
		if (ancestorType == 5) { // component
			result = this;
		} else if (ancestorType == 4) { // report
			result = fReport;
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.llc.common.report.ICoverableComponent#getPackages(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public ICoverablePackage[] getPackages(IProgressMonitor monitor) throws CoverageReportException {
		ArrayList<ICoverablePackage> children = new ArrayList<ICoverablePackage>();

		
		for (ICoverableElement element : fChildren) {
			if(element.getElementType() == 0) { // package
				children.add((ICoverablePackage)element);
			}
		}
		return children.toArray(new ICoverablePackage[0]);
	}
}
