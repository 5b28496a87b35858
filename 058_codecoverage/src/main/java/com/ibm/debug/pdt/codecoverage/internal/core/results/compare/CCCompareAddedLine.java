package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;

/**
 * Represents an executable line that exists only in the current file
 */
class CCCompareAddedLine extends CCCompareAbstractLine {
	/**
	 * An added line of a file that has no previous version: the previous line is -1.
	 */
	CCCompareAddedLine(int curLine, ICCFile curFile) {
		this(-1, curLine, curFile);
	}

	/**
	 * An added line placed after the given previous line. Only the current side is hit-checked.
	 */
	CCCompareAddedLine(int prevLine, int curLine, ICCFile curFile) {
		super(prevLine, null, curLine, curFile);
	}

	@Override
	public ICCCompareBase.DIFF_TYPE getDifferenceType() {
		return ICCCompareBase.DIFF_TYPE.ADDED;
	}
}
