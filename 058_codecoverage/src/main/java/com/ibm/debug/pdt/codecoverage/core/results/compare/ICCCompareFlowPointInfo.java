package com.ibm.debug.pdt.codecoverage.core.results.compare;

import java.util.List;

/**
 * An interface that indicates that the implementing object may define flow points.  
 * 
 *
 */
public interface ICCCompareFlowPointInfo  {
	/**
	 * Returns an unmodifiable list of ICCCompareFlowPoint that are defined directly in the object.
	 * @return an unmodifiable list of flow points that are defined directly in the object.
	 */
	public List<ICCCompareFlowPoint> getFlowPoints();
}
