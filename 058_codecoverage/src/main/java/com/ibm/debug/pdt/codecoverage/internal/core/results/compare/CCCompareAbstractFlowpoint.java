/*
 * Pairs a flow point from a previous coverage result with its counterpart from the current result,
 * either of which may be null, and exposes the pair as one node of a comparison tree. The
 * constructor names the node from whichever side exists, records test cases from each side that is
 * present, then keeps only the file's compared executable lines that fall inside the flow point's
 * range. Parent and children are attached from outside through setParent and addChild, while the
 * coverage difference and UUIDs are worked out from the two sides on each call.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

abstract class CCCompareAbstractFlowpoint extends CCCompareAbstractItemWithLines implements
		ICCCompareFlowPoint {
	private final ICCFlowPoint fPrevFlowpoint;
	private final ICCFlowPoint fCurFlowpoint;
	/**
	 * Random for each instance, like the compared files' identifiers.
	 */
	private final UUID fUUID = UUID.randomUUID();
	private final List<ICCCompareBase> fChildren = new ArrayList<>();
	private ICCCompareBase fParent;

	CCCompareAbstractFlowpoint(ICCFlowPoint previousFlowpoint, ICCFlowPoint currentFlowpoint,
			List<ICCCompareLine> comparedExecutableLines, CCCompareResult result) {
		// When both sides exist, the previous flow point supplies the name.
		super(previousFlowpoint != null ? CCCompareMatchedFile.getCleanName(previousFlowpoint)
				: CCCompareMatchedFile.getCleanName(currentFlowpoint));
		fPrevFlowpoint = previousFlowpoint;
		fCurFlowpoint = currentFlowpoint;

		if (fPrevFlowpoint != null) {
			updateTestcases(fPrevFlowpoint, result, true);
		}
		if (fCurFlowpoint != null) {
			updateTestcases(fCurFlowpoint, result, false);
		}
		// This runs after both fields are assigned, because generateComparedLines reads them to
		// pick the line range.
		setComparedLines(generateComparedLines(comparedExecutableLines));
	}

	/**
	 * Takes the list of compared executable lines of the file this flow point
	 * lies in and returns the first contiguous run of lines that falls within
	 * the flow point's line range.
	 **/
	private List<ICCCompareLine> generateComparedLines(
			List<ICCCompareLine> comparedExecutableLines) {
		List<ICCCompareLine> result = new ArrayList<>();

		// match on current line numbers when a current flow point exists,
		// otherwise on previous line numbers
		if (fCurFlowpoint != null) {
			int start = fCurFlowpoint.getLine();
			int end = fCurFlowpoint.getLastLine();

			for (ICCCompareLine line : comparedExecutableLines) {
				int lineNum = line.getCurrentLine();
				// The range is inclusive and collection stops at the first miss after a hit. For a
				// range of 10..14 and lines numbered 8, 10, 12, 20, 11, it keeps 10 and 12, and 11
				// is never reached.
				if (lineNum >= start && lineNum <= end) {
					result.add(line);
				} else if (result.size() > 0) {
					return result;
				}
			}
		} else {
			// This branch assumes the previous flow point is non-null when the current one is
			// null.
			int start = fPrevFlowpoint.getLine();
			int end = fPrevFlowpoint.getLastLine();

			for (ICCCompareLine line : comparedExecutableLines) {
				int lineNum = line.getPreviousLine();
				if (lineNum >= start && lineNum <= end) {
					result.add(line);
				} else if (result.size() > 0) {
					break;
				}
			}
		}
		return result;
	}

	@Override
	public int getPercentageDifference() {
		int curPercent = fCurFlowpoint == null ? 0 : fCurFlowpoint.getPercentCoverage();
		int prevPercent = fPrevFlowpoint == null ? 0 : fPrevFlowpoint.getPercentCoverage();
		// A missing side counts as 0%, so current 75 and previous 60 give 15, and a flow point
		// that exists only in the current result at 40% gives 40.
		return curPercent - prevPercent;
	}

	@Override
	public ICCFlowPoint getPreviousFlowPoint() {
		return fPrevFlowpoint;
	}

	@Override
	public ICCFlowPoint getCurrentFlowPoint() {
		return fCurFlowpoint;
	}

	@Override
	public List<ICCCompareBase> getChildren() {
		// The live list is returned, so changes made by callers show up in this node.
		return fChildren;
	}

	@Override
	public ICCCompareBase getParent() {
		return fParent;
	}

	@Override
	public void setParent(ICCCompareBase parent) {
		fParent = parent;
	}

	@Override
	public void addChild(ICCCompareBase child) {
		fChildren.add(child);
	}

	@Override
	public String getUUID() {
		return fUUID.toString();
	}

	@Override
	public String getPrevUUID() {
		// Null for a flow point that exists only in the current result.
		return (fPrevFlowpoint == null) ? null : fPrevFlowpoint.getUUID();
	}

	@Override
	public String getCurUUID() {
		return (fCurFlowpoint == null) ? null : fCurFlowpoint.getUUID();
	}

	@Override
	public String toString() {
		// %n inserts the platform line separator and %% prints a literal percent sign.
		return String.format("Flowpoint:%s%nDiff type=%s\tCoverage diff=%d%%", getName(),
				getDifferenceType().toString(), getPercentageDifference());
	}
}
