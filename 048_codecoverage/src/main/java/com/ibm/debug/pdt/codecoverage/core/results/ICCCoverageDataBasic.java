package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Hit counts can be lower than the data they came from, down to 0 after filtering.
 */
public interface ICCCoverageDataBasic extends ICCPercentItem
{
    /**
     * Shared zero-length array. Sharing it is harmless because an empty array has no elements to
     * change.
     */
    ICCTestcase[] EMPTYTESTCASES = new ICCTestcase[0];
    /**
     * Whether the coverage data represents any hits
     */
    boolean isHit();
    
    /**
     * Retrieves the number of lines that have been hit.
     * This may be 0 if the line data set is the result of a filter.
     */
    int getNumHitLines();

    /**
     * Retrieves the number of lines that can be hit in the data set
     */
    int getNumExecutableLines();
    
    /**
     * Retrieves the testcase IDs that hit any of the lines or branch points
     */
    ICCTestcase[] getTestcases();
    
    /**
     * Returns the number of flow points, including branch points
     */
    int getNumFlowPoints();
    
    /**
     * Returns the number of flow points that are hit, including branch points
     */
    int getNumHitFlowPoints();

}
