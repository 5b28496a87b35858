package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * Rename a result.
 * 
 */
public interface IRenamableResultsAdapter {	
	/**
	 * Returns null if it was successfully renamed, otherwise a message describing the error.
	 * @param newResultName
	 * @return
	 */
	String rename (String newResultName);	
}
