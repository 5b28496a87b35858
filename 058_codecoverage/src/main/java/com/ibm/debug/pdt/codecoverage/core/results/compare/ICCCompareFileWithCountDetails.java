package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * Denotes a compare file that counts its compared executable lines per difference type.
 */
public interface ICCCompareFileWithCountDetails extends ICCCompareFile {

	/**
	 * Returns the number of compared executable lines of the given difference type.
	 * 
	 * @param lineType the difference type to count
	 * @return the number of executable lines
	 */
	public int getNumberExecutableLines(ICCCompareBase.DIFF_TYPE lineType);

	/**
	 * Returns the number of compared lines of the given difference type hit in the current result.
	 * 
	 * @param lineType the difference type to count
	 * @return the number of hit lines
	 */
	public int getNumberOfHitLines(ICCCompareBase.DIFF_TYPE lineType);

	/**
	 * Returns the number of compared lines of the given difference type hit in the previous result.
	 * 
	 * @param lineType the difference type to count
	 * @return the number of previously hit lines
	 */
	public int getNumberOfPreviouslyHitLines(ICCCompareBase.DIFF_TYPE lineType);
}
