package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * Interface for representing a coverage item function.
 * 
 */
public interface ICCFunction {

    /**
     * Returns the name of the function. This is decoded if needed.
     * 
     * @return String - Name of the function.
     */
    public String getName();


    /**
     * Returns the meaningful first line of this function.
     * 
     * @return int - line number.
     */
    public int getLine();

    /**
     * Answers whether this function has hit coverage or not.
     * 
     * @return boolean true if this function/line has hit coverage. False otherwise.
     */
    public boolean isHit();


    /**
     * Returns the testcase information for this function or NULL if there is none. Note: The returned testcase info is for the
     * first line of this function returned by ICCFunction.getLine().
     * 
     * @return ICCTestcase[] - The array of testcase information represented by {@link ICCTestcase} or NULL if there is none.
     */
    public ICCTestcase[] getTestcases();

}
