/*
 * Models a flow point found only in the previous result: the superclass gets no current flow
 * point, and the type is then set to deleted.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;

import java.util.List;

/**
 * Represents a flow point that exists only in the previous result
 */
class CCCompareDeletedFlowpoint extends CCCompareAbstractFlowpoint {
	CCCompareDeletedFlowpoint(ICCFlowPoint prevFlowpoint, List<ICCCompareLine> comparedExecutableLines, CCCompareResult result) {
		// Null stands for the missing current side; updateType can only run after this super call.
		super(prevFlowpoint, null, comparedExecutableLines, result);
		updateType(ICCCompareBase.DIFF_TYPE.DELETED);
	}
}
