package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * A result adapter that contains child results.
 * 
 */
public interface IResultAdapterWithChildren extends IResultAdapter
{
	/**
	 * Returns the results stored in the merge.
	 * 
	 * @return The results for the merge.
	 */
	public IResultAdapter[] getResults();

	/**
	 * Returns the number of results in the merge.
	 * 
	 * @return The number of results.
	 */
	public int getNumberOfResults();
}
