package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;

/**
 * Represents an executable line whose text differs between the two compared files
 */
class CCCompareChangedLine extends CCCompareAbstractLine {
	CCCompareChangedLine(int prevLine, ICCFile prevFile, int curLine, ICCFile curFile) {
		super(prevLine, prevFile, curLine, curFile);
	}

	@Override
	public ICCCompareBase.DIFF_TYPE getDifferenceType() {
		return ICCCompareBase.DIFF_TYPE.CHANGED;
	}
}
