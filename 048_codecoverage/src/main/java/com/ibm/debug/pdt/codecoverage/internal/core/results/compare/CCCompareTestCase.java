package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareTestcase;

/**
 * One merged test case for the comparison, accumulating line counts from every file that mentions
 * it.
 */
class CCCompareTestCase extends CCCompareAbstractItem implements ICCCompareTestcase {
	String fTags;
	private String fEngineKey;
	private long fElapsedTime = 0;
	private ICCConstants.COVERAGE_LEVEL fLevel;
	private int fPrevLines = 0;
	private int fPrevLinesHit = 0;
	private int fCurLines = 0;
	private int fCurLinesHit = 0;
	/**
	 * -1 means not yet computed; see getPercentageDifference.
	 */
	private int fPercentageDiff = -1;
	private boolean fCurrentTestSet;

	/**
	 * Constructor
	 * 
	 * @param test The test to build difference from
	 * @param prev Whether this test will be on the previous or current side
	 */
	CCCompareTestCase(ICCTestcase test, boolean prev) {
		super(test.getName());
		// A null tag is stored as empty so setCurrentTest can append with a plain length check.
		fTags = (test.getTag() == null ? "" : test.getTag()); //$NON-NLS-1$
		fEngineKey = test.getEngineKey();
		// The previous side starts negative, so adding the current time later yields current minus
		// previous; e.g. previous 120 and current 150 gives -120 + 150 = 30.
		fElapsedTime = (prev ? -1 : 1) * test.getElapsedTime();
		fLevel = test.getLevel();
	}

	/*************************
	 * ICCCompareTestcase Methods
	 *******************************/

	@Override
	public int getPercentageDifference() {
		if (fPercentageDiff < 0) {
			int prevPercent = calculatePercentage(fPrevLines, fPrevLinesHit);
			int curPercent = calculatePercentage(fCurLines, fCurLinesHit);
			fPercentageDiff = curPercent - prevPercent;
		}
		return fPercentageDiff;
	}

	@Override
	public String getTag() {
		return fTags;
	}

	@Override
	public String getEngineKey() {
		return fEngineKey;
	}

	@Override
	public long getElapsedTimeDifference() {
		return fElapsedTime;
	}

	@Override
	public ICCConstants.COVERAGE_LEVEL getLevel() {
		return fLevel;
	}

	/*************************
	 * package protected overrides
	 *******************************/

	/**
	 * Update current test case with a new test case and calculates the difference
	 * to it.
	 *
	 * @param test The test to diff against
	 */
	void setCurrentTest(ICCTestcase test) {
		// Tags from both sides are comma-joined. Null or empty tags add nothing, and no comma is
		// written before the first tag.
		if ((test.getTag() != null) && (!(test.getTag().isEmpty()))) {
			if (this.fTags.length() > 0) {
				this.fTags += ',';
			}
			this.fTags += test.getTag();
		}
		fElapsedTime += test.getElapsedTime();

		// Read by getDifferenceType to tell a test still present on the current side from one only
		// seen previously.
		fCurrentTestSet = true;
	}

	/**
	 * Updates test case data by adding the file under it.
	 * 
	 * @param file     The file to get data from
	 * @param previous Whether the file belongs to the previous or current side
	 */
	void addFile(ICCFile file, boolean previous) {
		// Called once per file per side, so counts are sums over all files.
		if (previous) {
			fPrevLines += file.getLines(false).length;
			fPrevLinesHit += file.getLines(true).length;
		} else {
			fCurLines += file.getLines(false).length;
			fCurLinesHit += file.getLines(true).length;
		}
	}

	/*************************
	 * public overrides
	 *******************************/

	/**
	 * Returns a string representation of the CCCompareTestcase.
	 * 
	 * Format: Test name:<name>\tLevel=<level>\nDiff type=<difftype>\tElapsed time
	 * diff=<time_diff>\tCoverage diff=<percentage_diff>%
	 * 
	 * @return The string representation of the test case
	 */
	@Override
	public String toString() {
		// %n inserts the platform line separator, so the output differs by platform.
		return String.format("Test name:%s\tLevel=%s%nDiff type=%s   \tElapsed time diff=%d\tCoverage diff=%d%%", //$NON-NLS-1$
				getName(), getLevel().toString(), getDifferenceType().toString(), getElapsedTimeDifference(),
				getPercentageDifference());
	}

	/**
	 * Returns the Diff Type for the given test.
	 * 
	 * @return The Diff Type for this test.
	 */
	@Override
	public ICCCompareBase.DIFF_TYPE getDifferenceType() {
		ICCCompareBase.DIFF_TYPE type = super.getDifferenceType();
		// this block is taking in consideration whether this test was detected as
		// unchanged or deleted
		if (!fCurrentTestSet && type == ICCCompareBase.DIFF_TYPE.UNCHANGED) { // current test wasn't set yet we are still have unchanged
																// therefore
																// it was deleted
			type = ICCCompareBase.DIFF_TYPE.DELETED;
		}
		return type;
	}

}
