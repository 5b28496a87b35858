/*
 * An executable line matched between the previous and current files; line numbers and hit states
 * come from the base class, and only the difference type is fixed here.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;

/**
 * Represents an unchanged executable line between the two compared files 
 */
class CCCompareUnchangedLine extends CCCompareAbstractLine {
	CCCompareUnchangedLine(int prevLine, ICCFile prevFile, int curLine, ICCFile curFile) {
		super(prevLine, prevFile, curLine, curFile);
	}

	@Override
	public ICCCompareBase.DIFF_TYPE getDifferenceType() {
		return ICCCompareBase.DIFF_TYPE.UNCHANGED;
	}
}
