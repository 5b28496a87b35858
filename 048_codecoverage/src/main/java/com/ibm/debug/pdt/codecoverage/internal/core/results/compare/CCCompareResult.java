/*
 * Compares two line-level coverage results by pairing their files, classifying each pair as
 * matched, added or deleted, and deriving the overall change in coverage percentage. The
 * constructor checks both levels first and then runs the comparison once, so fFiles and
 * fPercentageDiff are filled before any getter is used. A file is matched by exact name first,
 * then by a base-name match. Matched previous files are removed from their map, so the files left
 * over become deleted entries. Test case comparisons are gathered separately through getTestcase
 * into fTestcaseMap, which every call on this result shares.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFile;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareResult;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.InvalidCCLevelCompareException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This is the primary class that will perform all the comparisons between two
 * result files.
 */
public class CCCompareResult extends CCCompareAbstractItem implements ICCCompareResult {
	private ICCResult fPreviousResult;
	private ICCResult fCurrentResult;
	/**
	 * Always LINE, because checkLevels rejects results at any other level before the comparison
	 * starts.
	 */
	private ICCConstants.COVERAGE_LEVEL fLevel = ICCConstants.COVERAGE_LEVEL.LINE;
	private int fPercentageDiff;
	private List<ICCCompareFile> fFiles;
	/**
	 * Keyed by test name, so a test seen in several files, or on both sides, builds up one shared
	 * compare entry.
	 */
	private Map<String, ICCCompareTestcase> fTestcaseMap = new HashMap<String, ICCCompareTestcase>();

	/**
	 * Constructor
	 * 
	 * @param previous The previous result file
	 * @param current  The current result file
	 * @throws InvalidCCLevelCompareException Data was found at an unsupported
	 *                                        coverage level
	 * @throws CCSourceFileNotFoundException  A source file for recalibration could
	 *                                        not be found
	 * @throws CCCompareException             General exception thrown while
	 *                                        comparing
	 */
	public CCCompareResult(ICCResult previous, ICCResult current)
			throws InvalidCCLevelCompareException, CCSourceFileNotFoundException, CCCompareException {
		// The item name joins both result names, so results named "runA" and "runB" give
		// "runA<>runB".
		super(previous.getName() + "<>" + current.getName()); //$NON-NLS-1$
		// Runs before any field is set, so construction fails as soon as either result is not at
		// line level.
		checkLevels(previous, current);
		fPreviousResult = previous;
		fCurrentResult = current;

		compareResults();
	}

	private void checkLevels(ICCResult previous, ICCResult current) throws InvalidCCLevelCompareException {
		boolean prevLevelOk = previous.getLevel().equals(ICCConstants.COVERAGE_LEVEL.LINE);
		boolean curLevelOk = current.getLevel().equals(ICCConstants.COVERAGE_LEVEL.LINE);

		if (curLevelOk && prevLevelOk) {
			return;
		}

		ICCResult[] badResults;

		// The exception names only the results that fail the check: both results, or just the one
		// that is not line level.
		if (!curLevelOk && !prevLevelOk) {
			badResults = new ICCResult[] { previous, current };
		} else if (!curLevelOk) {
			badResults = new ICCResult[] { current };
		} else {
			badResults = new ICCResult[] { previous };
		}
		throw new InvalidCCLevelCompareException(badResults);
	}

	private void compareResults() throws CCSourceFileNotFoundException, CCCompareException {
		int prevTotalLines;
		int prevHitLines;
		int curTotalLines;
		int curHitLines;
		fFiles = new ArrayList<ICCCompareFile>();

		Map<String, ICCFile> curFilesMap = generateMap(fCurrentResult.getFiles());
		Map<String, ICCFile> prevFilesMap = generateMap(fPreviousResult.getFiles());
		prevTotalLines = 0;
		prevHitLines = 0;
		curTotalLines = 0;
		curHitLines = 0;
		// The loop follows current files in HashMap order, so fFiles does not keep the order in
		// which the results list their files.
		Iterator<Map.Entry<String, ICCFile>> mine = curFilesMap.entrySet().iterator();

		while (mine.hasNext()) {
			ICCFile curFile = mine.next().getValue();
			ICCFile prevFile = findPreviousFile(curFile, prevFilesMap);
			if (prevFile == null) {
				fFiles.add(new CCCompareAddedFile(curFile, this));
				// Totals come from getLines(false) and hits from getLines(true); an added file
				// counts only toward the current side.
				curTotalLines += curFile.getLines(false).length;
				curHitLines += curFile.getLines(true).length;
				updateType(ICCCompareBase.DIFF_TYPE.ADDED);
				continue;
			}
			ICCCompareFile file = new CCCompareMatchedFile(prevFile, curFile, this);
			fFiles.add(file);
			// Removing the match stops a later current file from claiming it through the base-name
			// fallback, and stops it from being reported as deleted.
			prevFilesMap.remove(prevFile.getName());
			curTotalLines += curFile.getLines(false).length;
			curHitLines += curFile.getLines(true).length;
			prevTotalLines += prevFile.getLines(false).length;
			prevHitLines += prevFile.getLines(true).length;
			updateType(file.getDifferenceType());
		}

		// Previous files still in the map found no current match, so each one counts only toward
		// the previous side.
		for (ICCFile prevFile : prevFilesMap.values()) {
			fFiles.add(new CCCompareDeletedFile(prevFile, this));
			prevTotalLines += prevFile.getLines(false).length;
			prevHitLines += prevFile.getLines(true).length;
			updateType(ICCCompareBase.DIFF_TYPE.DELETED);
		}

		int prevPercent = calculatePercentage(prevTotalLines, prevHitLines);
		int curPercent = calculatePercentage(curTotalLines, curHitLines);
		// Current minus previous, so percentages of 50 before and 75 now give 25; a negative value
		// means coverage dropped.
		fPercentageDiff = curPercent - prevPercent;
	}

	private ICCFile findPreviousFile(ICCFile file, Map<String, ICCFile> prevFilesMap) {
		// An exact name match wins; otherwise the first previous file whose isNameMatch accepts
		// the current base name is used, and HashMap order decides between several candidates.
		ICCFile result = prevFilesMap.get(file.getName());
		if (result == null) {
			for (ICCFile f : prevFilesMap.values()) {
				if (f.isNameMatch(file.getBaseName())) {
					result = f;
					break;
				}
			}
		}
		return result;
	}

	private Map<String, ICCFile> generateMap(ICCFile[] files) {
		Map<String, ICCFile> result = new HashMap<String, ICCFile>();
		for (ICCFile file : files) {
			// If two files share a name, the later one replaces the earlier, so only one of them
			// is compared.
			result.put(file.getName(), file);
		}
		return result;
	}

	/*************************
	 * ICCCompareResult Methods
	 *******************************/

	@Override
	public ICCConstants.COVERAGE_LEVEL getLevel() {
		return fLevel;
	}

	@Override
	public int getNumFiles() {
		return fFiles.size();
	}

	@Override
	public ICCCompareFile[] getComparedFiles() {
		// Returns a new array each call, so callers cannot change fFiles through it.
		return fFiles.toArray(new ICCCompareFile[fFiles.size()]);
	}

	@Override
	public ICCCompareTestcase[] getComparedTestcases() {
		return fTestcaseMap.values().toArray(new ICCCompareTestcase[fTestcaseMap.values().size()]);
	}

	@Override
	public ICCResult getComparedPreviousResult() {
		return fPreviousResult;
	}

	@Override
	public ICCResult getComparedCurrentResult() {
		return fCurrentResult;
	}

	@Override
	public int getPercentageDifference() {
		return fPercentageDiff;
	}

	/*************************
	 * Public Methods
	 *******************************/

	/**
	 *
	 * Helper method - used to calculate test case differences by CCCompareFile.
	 * Notion here is that from all test cases belonging to currently compared file
	 * we can obtain differences between tests.
	 *
	 * @param test Test case to compare
	 * @param file Currently compared file
	 * @param prev Determinator if comparison test was previous or current
	 * 
	 * @return Compare test case for this test
	 */
	public ICCCompareTestcase getTestcase(ICCTestcase test, ICCFile file, boolean prev) {
		ICCCompareTestcase compareTest = fTestcaseMap.get(test.getName());
		if (compareTest == null) {
			// The first time a test name appears, a new entry is made for that side; if that side
			// is current, the entry is marked ADDED.
			compareTest = new CCCompareTestCase(test, prev);
			if (!prev) {
				((CCCompareTestCase) compareTest).updateType(ICCCompareBase.DIFF_TYPE.ADDED);
			}

			fTestcaseMap.put(test.getName(), compareTest);
		} else {
			// Seeing the name again from the current side records the current test; repeat
			// sightings from the previous side only add file data below.
			if (compareTest instanceof CCCompareTestCase) {
				if (!prev) {
					((CCCompareTestCase) compareTest).setCurrentTest(test);
				}
			}
		}

		((CCCompareTestCase) compareTest).addFile(file, prev);

		// Every call with the same test name returns the same entry, which sums line data across
		// all files passed in.
		return compareTest;
	}

}
