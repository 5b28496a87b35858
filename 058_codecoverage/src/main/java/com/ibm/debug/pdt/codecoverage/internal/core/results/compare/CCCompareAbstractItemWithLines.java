package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCCoverageData;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLineInfo;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareTestcaseInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base item for any item that participates in a coverage comparison that has lines and testcases that can be compared
 */
abstract class CCCompareAbstractItemWithLines extends CCCompareAbstractItem implements ICCCompareLineInfo, ICCCompareTestcaseInfo {
	private final List<ICCCompareLine> fComparedLines = new ArrayList<ICCCompareLine>();
	/**
	 * All four keys are filled in only by setComparedLines; until then the getNumber* methods
	 * unbox null and throw.
	 */
	private final Map<DIFF_TYPE, Integer> fExecutableMap = new HashMap<DIFF_TYPE, Integer>(4);
	private final Map<DIFF_TYPE, Integer> fCurHitMap = new HashMap<DIFF_TYPE, Integer>(4);
	private final Map<DIFF_TYPE, Integer> fPrevHitMap = new HashMap<DIFF_TYPE, Integer>(4);
	private final Map<String, ICCCompareTestcase> fTestCases = new HashMap<String, ICCCompareTestcase>();

	protected CCCompareAbstractItemWithLines(String name) {
		super(name);
	}

	/**
	 * Updates the internal compared lines for this item and recomputes the executable/hit counts per difference type
	 * @param lines new list of {@link ICCCompareLine}s
	 */
	protected void setComparedLines(List<ICCCompareLine> lines) {
		fComparedLines.clear();
		fComparedLines.addAll(lines);
		processComparedLines();
	}
	
	@Override
	public List<ICCCompareLine> getExecutableLines() {
		return fComparedLines;
	}
	
	@Override
	public List<ICCCompareLine> getChangedLines(boolean includeDeleted) {
		// Returns every non-UNCHANGED line; DELETED lines are included only when includeDeleted is
		// true.
		List<ICCCompareLine> lines = new ArrayList<ICCCompareLine>();
		for(ICCCompareLine line : fComparedLines) {
			if (line.getDifferenceType() != DIFF_TYPE.UNCHANGED) {
				if (includeDeleted || (line.getDifferenceType() != DIFF_TYPE.DELETED)) {
					lines.add(line);
				}
			}
		}
		return lines;
	}
	
	@Override
	public int getNumberExecutable(DIFF_TYPE lineType) {
		return fExecutableMap.get(lineType);
	}

	@Override
	public int getNumberHit(DIFF_TYPE lineType) {
		return fCurHitMap.get(lineType);
	}

	@Override
	public int getNumberPrevHit(DIFF_TYPE lineType) {
		return fPrevHitMap.get(lineType);
	}
	
	private void processComparedLines() {
		// Counts are reset to zero so that calling setComparedLines again does not add to the
		// earlier totals.
		initMap(fExecutableMap);
		initMap(fPrevHitMap);
		initMap(fCurHitMap);
		for(ICCCompareLine line : fComparedLines) {
			updateMaps(line);
		}
	}
	
	/**
	 * Each line counts once as executable under its own difference type; hits are counted
	 * separately for the previous and the current side.
	 */
	private void updateMaps(ICCCompareLine line) {
		DIFF_TYPE type = line.getDifferenceType();
		Integer prevHit = fPrevHitMap.get(type);
		Integer curHit = fCurHitMap.get(type);
		Integer execLines = fExecutableMap.get(type);
		execLines = Integer.valueOf(execLines.intValue() + 1);
		if (line.wasHit()) {
			fPrevHitMap.put(type, Integer.valueOf(prevHit.intValue() + 1));
		}
		if (line.isHit()) {
			fCurHitMap.put(type, Integer.valueOf(curHit.intValue() + 1));
		}
		fExecutableMap.put(type, execLines);
	}
	
	private void initMap(final Map<DIFF_TYPE, Integer> map) {
		map.put(DIFF_TYPE.ADDED, Integer.valueOf(0));
		map.put(DIFF_TYPE.DELETED, Integer.valueOf(0));
		map.put(DIFF_TYPE.CHANGED, Integer.valueOf(0));
		map.put(DIFF_TYPE.UNCHANGED, Integer.valueOf(0));
	}
	
	/**
	 * Used to add the testcase information for the current or previous file being processed
	 * @param item current/prev file
	 * @param result parent result object
	 * @param prev if operating on the file representing the previous item (<code>true</code>) or current item (<code>false</code>)
	 */
	protected void updateTestcases(ICCCoverageData item, final CCCompareResult result, boolean prev) {
		// Keep the first compared testcase found for each testcase name
		for (ICCTestcase test : item.getTestcases()) {
			// A compared testcase is requested for every testcase, but only the first one seen for
			// a given name is kept.
			ICCCompareTestcase compareTest = result.getTestcase(test, null, prev);
			if (!fTestCases.containsKey(test.getName())) {
				fTestCases.put(test.getName(), compareTest);
			}
		}
	}
	
	@Override
	public Collection<ICCCompareTestcase> getTestcases() {
		return fTestCases.values();
	}
}
