package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;

/**
 * Modules in Code Coverage results can optionally be filtered. Results can be modified in a variety of ways.
 */
public interface ICCBaseFilter extends ICCFilter {
	/**
	 * Accepts or rejects an item from a result.
	 * 
	 * @param item
	 *            the item the result filter can evaluate
	 * @return <code>true</code> if the item is to be accepted, <code>false</code> if it is to be filtered out
	 */
	public boolean accept(ICCBase item);
}
