package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;

/**
 * Represents an executable line from an ICCFile that is involved in a coverage comparison
 */
abstract class CCCompareAbstractLine implements ICCCompareLine {
	private boolean fPrevHit;
	private boolean fCurHit;
	private final int fPrevLineNumber;
	private final int fCurLineNumber;

	/**
	 * When a side's file is null, that side's hit flag stays false, while the line number is still
	 * stored as passed in.
	 */
	CCCompareAbstractLine(int prevLine, final ICCFile prevFile, int curLine, final ICCFile curFile) {
		fCurLineNumber = curLine;
		fPrevLineNumber = prevLine;
		if (curFile != null) {
			fCurHit = curFile.isHit(curLine);
		}
		if (prevFile != null) {
			fPrevHit = prevFile.isHit(prevLine);
		}
	}

	@Override
	public int getPercentageDifference() {
		// 100 if the line is now hit but was not, -100 if it was hit but no longer is, 0 otherwise
		int prevHit = fPrevHit ? 100 : 0;
		int curHit = fCurHit ? 100 : 0;
		return curHit - prevHit;
	}

	@Override
	public boolean isHit() {
		return fCurHit;
	}
	
	@Override
	public boolean wasHit() {
		return fPrevHit;
	}
	
	@Override
	public int getPreviousLine() {
		return fPrevLineNumber;
	}
	
	@Override
	public int getCurrentLine() {
		return fCurLineNumber;
	}

	@Override
	public String toString() {
		return String.format("prevLine=%s\tcurline=%d\tDiff type=%s%nprev hit=%s\tcur hit=%s%n",  //$NON-NLS-1$
				fPrevLineNumber, fCurLineNumber, 
				getDifferenceType().toString(), 
				wasHit(), 
				isHit());
	}
}
