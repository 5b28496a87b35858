package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * An interface that represents compare data for a line.
 *
 */
public interface ICCCompareLine extends ICCCompareBase {
	/**
	 * Returns true if this line was hit in the current result.
	 * @return true if this line was hit in the current result.
	 */
	public boolean isHit();
	
	/**
	 * Returns true if this line was hit in the previous result.
	 * @return true if this line was hit in the previous result.
	 */
	public boolean wasHit();

	/**
	 * If this line was executed in the previous result, this 
	 * method returns the line number that ICCFlowPoint 
	 * defines the function containing this line, and -1 
	 * if the line was executed in the current result.
	 * @return the previous line.
	 */
	public int getPreviousLine();
	
	/**
	 * If this line was executed in the current result, this 
	 * method returns the line number that ICCFlowPoint 
	 * defines the function containing this line, and -1 
	 * if the line was executed in the current result.
	 * @return the current line
	 */
	public int getCurrentLine();	
}
