/*
 * Builds the comparison entry for a file that exists only in the previous results. The constructor
 * passes a null current file to the base class and then requests the DELETED difference type.
 * Lines and flow points are built from the previous file alone, so every compared line carries
 * only the previous hit state and line number.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a compared file that only exists in the previous results
 */
class CCCompareDeletedFile extends CCCompareAbstractFile {
	CCCompareDeletedFile(ICCFile prevFile, CCCompareResult result) throws CCSourceFileNotFoundException, CCCompareException {
		super(prevFile, null, result);
		// Through updateType, an item still UNCHANGED becomes DELETED, while one already marked
		// ADDED or CHANGED ends as CHANGED.
		updateType(DIFF_TYPE.DELETED);
	}

	@Override
	protected List<ICCCompareLine> generateComparedLines(ICCFile prevFile, ICCFile curFile) throws CCSourceFileNotFoundException, CCCompareException {
		// Without source (unless the compare ignores missing source) the whole file comparison
		// fails, because this exception is thrown out of the base constructor.
		if (!prevFile.isSourceAvailable() && !getCompareResult().isIgnoreMissingSource()) {
			throw new CCSourceFileNotFoundException(prevFile);
		}
		List<ICCCompareLine> lines = new ArrayList<ICCCompareLine>();
		Integer[] prevLines = prevFile.getLines(true);
		for(int line : prevLines)
		{
			// Each executable line of the previous file becomes a deleted line, so the per-type
			// counts put all of them under DELETED.
			lines.add(new CCCompareDeletedLine(line, prevFile));
		}
		return lines;
	}

	@Override
	protected List<ICCCompareFlowPoint> generateComparedFlowpoints(ICCFile prevFile, ICCFile curFile, final CCCompareResult result) {
		List<ICCCompareFlowPoint> flowpoints = new ArrayList<ICCCompareFlowPoint>();
		for (ICCFlowPoint fp : prevFile.getFlowPoints()) {
			// The flow points are built from the already stored compared lines, so those must be
			// set before this runs.
			flowpoints.add(new CCCompareDeletedFlowpoint(fp, getExecutableLines(), result));
		}
		return flowpoints;
	}

	@Override
	public boolean isCompareContentAvailable() {
		// There is no current version of this file to show beside the previous one.
		return false;
	}
}
