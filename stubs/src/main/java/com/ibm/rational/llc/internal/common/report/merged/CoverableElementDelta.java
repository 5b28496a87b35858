// Stand-in for the line-level coverage library's CoverableElementDelta (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.common.report.merged;

import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;

/**
 * The aggregates of one element in a baseline and a compared report. Node status: 1 changed,
 * 2 unchanged, 3 only in the baseline (removed), 4 only in the compared report (added).
 */
public class CoverableElementDelta {

	private static final int SIZE = 16;

	private final int[] fBaseline;
	private final int[] fNew;
	private final int fStatus;

	public CoverableElementDelta(int[] baselineValues, int[] newValues, int status) {
		fBaseline = baselineValues;
		fNew = newValues;
		fStatus = status;
	}

	/** Either element may be null when it is missing from its report. */
	public CoverableElementDelta(ICoverableElement baseline, ICoverableElement compared) throws CoverageReportException {
		fBaseline = values(baseline);
		fNew = values(compared);
		if (compared == null)
			fStatus = 3;
		else if (baseline == null)
			fStatus = 4;
		else
			fStatus = java.util.Arrays.equals(fBaseline, fNew) ? 2 : 1;
	}

	private static int[] values(ICoverableElement element) throws CoverageReportException {
		int[] values = new int[SIZE];
		if (element != null)
			for (int i = 0; i < SIZE; i++)
				values[i] = element.getAggregate(i, null);
		return values;
	}

	public int getNodeStatus() {
		return fStatus;
	}

	public int getBaselineValue(int index) {
		return index >= 0 && index < fBaseline.length ? fBaseline[index] : 0;
	}

	public int getNewValue(int index) {
		return index >= 0 && index < fNew.length ? fNew[index] : 0;
	}

	/** New value minus baseline value. */
	public int getDelta(int index) {
		return getNewValue(index) - getBaselineValue(index);
	}

	/** The change of an aggregate from the baseline to the compared report. */
	public int getAggregateDifference(int index) {
		return getDelta(index);
	}
}
