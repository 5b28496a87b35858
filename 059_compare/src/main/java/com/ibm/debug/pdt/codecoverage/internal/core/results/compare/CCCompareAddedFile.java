/*
 * Builds the comparison for a file that has only a current version. The base constructor gets a
 * null previous file, and the difference type is then set to ADDED. Each executable line of the
 * current file becomes an added line carrying its source text, and each current flowpoint becomes
 * an added flowpoint over those lines.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCCompareException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.CCSourceFileNotFoundException;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareBase;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareExecutableLine;
import com.ibm.debug.pdt.codecoverage.core.results.compare.ICCCompareFlowPoint;

import java.util.ArrayList;
import java.util.List;

class CCCompareAddedFile extends CCCompareAbstractFile
{
	CCCompareAddedFile(ICCFile curFile, CCCompareResult result) throws CCSourceFileNotFoundException, CCCompareException
	{
		super(null, curFile, result);
		updateType(ICCCompareBase.DIFF_TYPE.ADDED);
	}

	@Override
	protected ICCCompareExecutableLine[] generateComparedLines(ICCFile prevFile, ICCFile curFile) throws CCSourceFileNotFoundException, CCCompareException
	{
		List<ICCCompareExecutableLine> lines = new ArrayList<ICCCompareExecutableLine>();
		
		// prevFile is not used here; the lines and their text come only from curFile.
		for(int line : curFile.getLines(false))
			lines.add(new CCCompareAddedLine(line, curFile, getLineText(line, curFile)));
		
		return lines.toArray(new ICCCompareExecutableLine[lines.size()]);
	}
	
	@Override
	protected ICCCompareFlowPoint[] generateComparedFlowpoints(ICCFile prevFile, ICCFile curFile, CCCompareResult result)
	{
		List<ICCCompareFlowPoint> flowpoints = new ArrayList<ICCCompareFlowPoint>();
		
		for(ICCFlowPoint fp : curFile.getFlowPoints())
			flowpoints.add(new CCCompareAddedFlowpoint(fp, getComparedExecutableLines(), result));
		
		return flowpoints.toArray(new ICCCompareFlowPoint[flowpoints.size()]);
	}
}
