package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.ICCModifier;

/**
 * Filters are a type of ICCResultModifier that affect a subset of a result. Filters must have unique IDs that can be used to
 * determine which filters were applied to a result.
 */
public interface ICCFilter extends ICCModifier {
	/**
	 * Returns the unique ID associated with the filter.
	 * 
	 * @return the ID
	 */
	public String getId();
}
