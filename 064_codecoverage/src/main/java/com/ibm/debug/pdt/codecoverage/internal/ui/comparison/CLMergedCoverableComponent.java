/*
 * Models one component node in the comparison of two coverage reports: it keeps the owning report,
 * the component name, the delta pairing the baseline and compared entries, and the merged children
 * added while the comparison walks the tree. Children keep insertion order; the package view
 * filters them by element type 0, while the merged view returns them all. Aggregates come from the
 * baseline side of the delta, and parent and id come from the owning report.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.comparison;

import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableComponent;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverablePackage;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.common.report.merged.CoverableElementDelta;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.PlatformObject;

public class CLMergedCoverableComponent extends PlatformObject implements ICoverableComponent, IMergedCoverableElement {
	private CoverageReport		fReport;
	private String				fName;
	/**
	 * Filled only through addChild; no child is ever removed, so a repeated add shows up twice.
	 */
	private ArrayList<ICoverableElement>	fChildren = new ArrayList<ICoverableElement>();
	/**
	 * May hold a null baseline or compare side, but isElementDeltaEntry and getAggregate read this
	 * field itself.
	 */
	private CoverableElementDelta fDiffNode;
	
	public CLMergedCoverableComponent(CoverageReport report, String name, CoverableElementDelta delta) {
		fReport = report;
		fName = name;
		fDiffNode = delta;
	}

	/**
	 * @see com.ibm.rational.llc.common.report.IMergedCoverableElement#addChild(com.ibm.rational.llc.common.report.ICoverableElement)
	 */
	@Override
	public void addChild(ICoverableElement child) {
		fChildren.add(child);
	}

	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getChildren(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public ICoverableElement[] getChildren(IProgressMonitor monitor) throws CoverageReportException {
		// Only package children (type 0) are exposed through this view, so other merged children
		// are hidden here.
		return getPackages(monitor);
	}
	
	/**
	 * @see com.ibm.rational.llc.common.report.IMergedCoverableElement#getChildren()
	 */
	@Override
	public IMergedCoverableElement[] getChildren() {
		// Every added child must implement IMergedCoverableElement for this typed array to be
		// built.
		return fChildren.toArray(new IMergedCoverableElement[0]);
	}

	/**
	 * @see com.ibm.rational.llc.common.report.IMergedCoverableElement#getElementDelta()
	 */
	@Override
	public CoverableElementDelta getElementDelta() {
		return fDiffNode;
	}

	/**
	 * @see com.ibm.rational.llc.common.report.IMergedCoverableElement#isElementDeltaEntry()
	 */
	@Override
	public boolean isElementDeltaEntry() {
		if (fDiffNode != null)
			return true;
			
		return false;
	}
	
	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getAggregate(int, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public int getAggregate(int aggregate, IProgressMonitor monitor)
			throws CoverageReportException {
		// Reads the baseline side only, so a component that exists just in the compared report
		// reports whatever the delta gives for a missing baseline; a null delta fails here.
		return getElementDelta().getBaselineValue(aggregate);
	}

	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getElementType()
	 */
	@Override
	public int getElementType() {
		// component element type
		return 5;
	}

	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getReport()
	 */
	@Override
	public CoverageReport getReport() {
		return fReport;
	}

	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getParent()
	 */
	@Override
	public ICoverableElement getParent() {
		// The owning report doubles as the parent, so components sit directly under it.
		return fReport;
	}

	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getName()
	 */
	@Override
	public String getName() {
		return fName;
	}
	
	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getFormattedName()
	 */
	@Override
	public String getFormattedName() {
		return getName();
	}
	
	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#isEntryEqual(com.ibm.rational.llc.common.report.ICoverableElement)
	 */
	@Override
	public boolean isEntryEqual(ICoverableElement entry) {
		// Matches on component type and name alone, not on the report, so a component named the
		// same in the other report is treated as the same entry.
		if((entry instanceof ICoverableComponent)
				&& fName.equals(entry.getName()))
			return true;
		
		return false;
	}

	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getId()
	 */
	@Override
	public String getId() {
		// Every component of one report shares that report's id.
		return fReport.getId();
	}

	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableElement#getAncestor(int)
	 */
	@Override
	public ICoverableElement getAncestor(int type) {
		// 5 is the component type, 4 the report type
		if (type == 5)
			return this;
		
		if (type == 4)
			return fReport;
		
		// No other ancestor types exist above or at a component.
		return null;
	}

	/**
	 * @see com.ibm.rational.llc.common.report.ICoverableComponent#getPackages(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public ICoverablePackage[] getPackages(IProgressMonitor monitor)
			throws CoverageReportException {
		ArrayList<ICoverablePackage> result = new ArrayList<ICoverablePackage>();
		Iterator<ICoverableElement> it = fChildren.iterator();
		while (it.hasNext()) {
			ICoverableElement element = it.next();
			int type = element.getElementType();
			// 0 is the package element type
			if (type == 0) {
				// The cast assumes any child reporting type 0 implements ICoverablePackage.
				result.add((ICoverablePackage) element);
			}
		}
		return result.toArray(new ICoverablePackage[0]);
	}
}
