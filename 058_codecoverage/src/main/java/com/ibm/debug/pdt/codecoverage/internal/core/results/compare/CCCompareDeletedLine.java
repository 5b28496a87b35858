package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;

/**
 * Represents an executable line that exists only in the previous file
 */
class CCCompareDeletedLine extends CCCompareAbstractLine {
	/**
	 * A deleted line with no place in the current file: the current line is -1.
	 */
	CCCompareDeletedLine(int prevLine, ICCFile prevFile) {
		this(-1, prevLine, prevFile);
	}

	/**
	 * A deleted line placed before the given current line. Only the previous side is hit-checked.
	 */
	CCCompareDeletedLine(int curLine, int prevLine, ICCFile prevFile) {
		super(prevLine, prevFile, curLine, null);
	}

	@Override
	public ICCCompareBase.DIFF_TYPE getDifferenceType() {
		return ICCCompareBase.DIFF_TYPE.DELETED;
	}
}
