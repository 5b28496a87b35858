/*
 * Extends the totals row to compare two coverage runs. At construction it sums baseline and new
 * aggregate values over its children, derives a percentage for each side, and stores both arrays
 * in a delta together with a status. Merged children supply values through their own deltas. Other
 * children are asked for their aggregates, and a failure there is logged and counted as 0. The
 * delta is built once and never rebuilt.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.IMergedCoverableElement;
import com.ibm.rational.llc.internal.common.report.merged.CoverableElementDelta;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public class TotalMergedCoverableElement extends TotalCoverableElement implements IMergedCoverableElement{
	
	private CoverableElementDelta fDelta;

	public TotalMergedCoverableElement(CLCoverageReportControl control, ICoverableElement[] children, CoverageReport report, ICoverableElement parent, boolean first, ICCConstants.COVERAGE_LEVEL ccLevel) {
		super(control, children, report, parent, first,ccLevel);
		int[] baselineVals = getBaseLineValues();
		int[] newVals = getNewValues();
		fDelta = new CoverableElementDelta(baselineVals,newVals,getStatus(baselineVals,newVals));	
	}

	/**
	 * Returns 1 when any aggregate differs between the two arrays and 2 when all match. Both
	 * arrays have 16 entries here, so indexing baselineVals by newVals.length stays in range.
	 */
	private int getStatus(int[] baselineVals, int[] newVals) {
		for (int i = 0; i < newVals.length; i++) {
			if(baselineVals[i] != newVals[i]){
				return 1;
			}
		}
		
		return 2;
	}

	/**
	 * Index 0 sums aggregate 0 and index 4 sums aggregate 4 over the children. At module level, a
	 * merged child adds 1 to index 0 and its aggregate 4 to index 4 only when its node status is
	 * not 3.
	 */
	private int[] getNewValues() {
		IProgressMonitor monitor = new NullProgressMonitor();
		//currently 16 is the size of agg elements
		int[] result = new int[16];
		
		for (int i = 0; i < fChildren.length; i++) {
			if(fCCLevel == ICCConstants.COVERAGE_LEVEL.MODULE && fChildren[i] instanceof IMergedCoverableElement){
				int status = ((IMergedCoverableElement)fChildren[i]).getElementDelta().getNodeStatus();
				if(status != 3){
					result[0] ++;
					result[4] += getNewLineValue(4,fChildren[i],monitor);
				}
			}else{			
				result[0] += getNewLineValue(0,fChildren[i],monitor);
				result[4] += getNewLineValue(4,fChildren[i], monitor); 
			}
		}
		// Index 9 is the whole-number percentage of index 4 over index 0: 3 and 8 give 300 / 8 =
		// 37. A zero in index 0 gives 0 and avoids division by zero.
		if(result[0] == 0){
			result[9] = 0;
		}else{
			result[9] = 100 * result[4] / result[0];
		}
		return result;
	}

	/**
	 * Mirrors getNewValues for the baseline side. The one difference is that module-level merged
	 * children are skipped when their node status is 4, not 3.
	 */
	private int[] getBaseLineValues() {
		IProgressMonitor monitor = new NullProgressMonitor();
		//currently 16 is the size of agg elements
		int[] result = new int[16];
		
		for (int i = 0; i < fChildren.length; i++) {
			if(fCCLevel == ICCConstants.COVERAGE_LEVEL.MODULE && fChildren[i] instanceof IMergedCoverableElement){
				int status = ((IMergedCoverableElement)fChildren[i]).getElementDelta().getNodeStatus();
				if(status != 4){
					result[0]++;
					result[4] += getBaseLineValue(4,fChildren[i],monitor);
				}
			}else{				
				result[0] += getBaseLineValue(0,fChildren[i],monitor);
				result[4] += getBaseLineValue(4,fChildren[i], monitor);
			}
		}
		if(result[0] == 0){
			result[9] = 0;
		}else{
			result[9] = 100 * result[4] / result[0];
		}
		return result;
	}
	
	/**
	 * Reads the baseline figure from a merged element's delta. A plain element has only one set of
	 * aggregates, so the same value serves as both baseline and new.
	 */
	private int getBaseLineValue(int aggregate, ICoverableElement element, IProgressMonitor monitor) {
		if(element instanceof IMergedCoverableElement){
			CoverableElementDelta delta = ((IMergedCoverableElement)element).getElementDelta();
			return delta.getBaselineValue(aggregate);
		}else{
			try {
				return element.getAggregate(aggregate,monitor);
			} catch (CoverageReportException e) {
				CCUtilities.log(e);
				return 0;
			}
		}
	}

	/**
	 * New-side counterpart of getBaseLineValue; it reads the delta's new value for merged
	 * elements.
	 */
	private int getNewLineValue(int aggregate, ICoverableElement element, IProgressMonitor monitor) {
		if(element instanceof IMergedCoverableElement){
			CoverableElementDelta delta = ((IMergedCoverableElement)element).getElementDelta();
			return delta.getNewValue(aggregate);
		}else{
			try {
				return element.getAggregate(aggregate,monitor);
			} catch (CoverageReportException e) {
				CCUtilities.log(e);
				return 0;
			}
		}
	}

	/**
	 * This merged-child lookup returns null, and addChild does nothing. The totals are built from
	 * fChildren instead.
	 */
	public IMergedCoverableElement[] getChildren() {
		return null;
	}

	public CoverableElementDelta getElementDelta() {
		return fDelta;
	}

	public boolean isElementDeltaEntry() {
		return false;
	}

	public void addChild(ICoverableElement child) {
	}

}
