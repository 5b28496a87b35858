package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * Denotes a file with flow points compare.
 */

public interface ICCCompareFileWithFlowPoints extends ICCCompareFileWithCountDetails {

	/**
	 * Get the compared ICCCompareFlowPoint objects for this file.
	 * 
	 * @return array of ICCCompareFlowPoint objects
	 */
	public ICCCompareFlowPoint[] getComparedFlowPoints();

}
