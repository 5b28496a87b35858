/*
 * Compare entry for a flow point found only in the current result, linked to the compared
 * executable lines it is given.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;

import java.util.List;

/**
 * Represents a flow point that exists only in the current result
 */
class CCCompareAddedFlowpoint extends CCCompareAbstractFlowpoint {
	CCCompareAddedFlowpoint(ICCFlowPoint curFlowpoint, List<ICCCompareLine> comparedExecutableLines, CCCompareResult result) {
		// No previous flow point exists, so null takes its place before the type is set to ADDED.
		super(null, curFlowpoint, comparedExecutableLines, result);
		updateType(ICCCompareBase.DIFF_TYPE.ADDED);
	}
}
