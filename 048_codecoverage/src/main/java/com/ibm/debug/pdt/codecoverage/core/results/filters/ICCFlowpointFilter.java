package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

/**
 * Flowpoint filter.
 */
public interface ICCFlowpointFilter extends ICCFileFilter {
	/**
	 * Accepts or rejects a flowpoint.
	 * 
	 * @param flowpoint
	 *            the flowpoint to accept or reject
	 * @return <code>true</code> if the flowpoint is to be accepted, <code>false</code> if it is to be filtered out
	 */

	public boolean accept(ICCFlowPoint flowpoint);
}
