package com.ibm.debug.pdt.codecoverage.core.results.compare;

import java.util.Collection;

/**
 * An interface that indicates that the implementing object may define testcases.  
 * 
 *
 */
public interface ICCCompareTestcaseInfo  {
	/**
	 * Returns an unmodifiable list of ICCCompareTestcase that are defined directly in the object.
	 * @return an unmodifiable list of testcases that are defined directly in the object.
	 */
	public Collection<ICCCompareTestcase> getTestcases();
}
