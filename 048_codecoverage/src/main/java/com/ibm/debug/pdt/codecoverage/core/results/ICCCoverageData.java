package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Contains coverage data relating to a specific module or function.
 * 
 * The data is subset of parent data. (for example a function's data is a subset
 * of the overall module coverage data) 
 */
public interface ICCCoverageData extends ICCCoverageDataBasic
{
    /**
     * Retrieves the lines that are represented by this coverage chunk
     */
    Integer[] getLines(boolean executable);
    
    /**
     * Retrieves the hit lines for a given testcase
     * @param testcase
     */
    Integer[] getHitLines(ICCTestcase testcase);

    /**
     * Retrieves the testcases where the line is hit
     */
    ICCTestcase[] getTestcases(int line);
    
    /**
     * Removes a testcase from the data set
     * This may cause the data set to no longer be consistent
     */
    void removeTestcase(int line);
    
    /**
     * Whether the data set has the line hit 
     */
    boolean isHit(int line);
}
