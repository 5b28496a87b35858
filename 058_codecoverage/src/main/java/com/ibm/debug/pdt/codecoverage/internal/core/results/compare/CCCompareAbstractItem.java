package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractItem;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;

/**
 * Abstract base class for handling an object that can be compared.
 * It supports the basic comparison capabilities and provides a common implementation for any later extensions.
 */
abstract class CCCompareAbstractItem extends CCAbstractItem implements ICCCompareBase {
	private DIFF_TYPE fType;

	CCCompareAbstractItem(String name) {
		super(name);
		fType = DIFF_TYPE.UNCHANGED;
	}
	
	/**
	 * Types only move toward CHANGED. UNCHANGED takes whatever is requested. ADDED or DELETED
	 * combined with the opposite type or CHANGED becomes CHANGED. CHANGED is final, and asking for
	 * UNCHANGED never resets a type.
	 */
	protected void updateType(DIFF_TYPE desired) {
		switch(fType) {
		case UNCHANGED:
			fType = desired;
			break;
		case ADDED:
			fType = (desired.equals(DIFF_TYPE.CHANGED) || desired.equals(DIFF_TYPE.DELETED)) ? DIFF_TYPE.CHANGED : fType;
			break;
		case DELETED:
			fType = (desired.equals(DIFF_TYPE.CHANGED) || desired.equals(DIFF_TYPE.ADDED)) ? DIFF_TYPE.CHANGED : fType;
			break;
		case CHANGED:
			break;
		default:
			break;
		}
	}
	
	@Override
	public DIFF_TYPE getDifferenceType() {
		return fType;
	}
	
	protected int calculatePercentage(int numLines, int linesHit) {
		// Zero lines gives 0% rather than dividing by zero. Rounds half up: 1 of 3 gives 33, and 2
		// of 3 gives 67.
		return ((numLines == 0) ? 0 : (int)Math.round((((double)linesHit / (double)numLines) * 100)));
	}


}
