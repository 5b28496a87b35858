package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * Base compare object that provides difference type information
 * @see ICCCompareResult
 */
public interface ICCCompareBase {
	/** Defines the types of difference that can be reported by any ICCCompareBase object
	 * 
	 */
	public enum DIFF_TYPE{
		/**The item was newly added to the result */
		ADDED, 
		/**The item was present in the first result but not the second*/ 
		DELETED, 
		/**The item's state changed from the previous to the current result*/
		CHANGED, 
		/**The item's state did not change from the previous to the current result*/
		UNCHANGED}
	
	/**
	 * Returns the difference type reported by this ICCCompareBase object.
	 * @return the difference type reported by this ICCCompareBase object.
	 */
	public DIFF_TYPE getDifferenceType();
	
	/**
	 * Calculates the Percent Executable Lines Hit from previous to current result.
	 * @return a percentage pct where 0<=pct<=100.
	 *       if pct==100, 100% of the code that was executable in previous is also executable in current.
	 */
	public int getPercentageDifference();
}
