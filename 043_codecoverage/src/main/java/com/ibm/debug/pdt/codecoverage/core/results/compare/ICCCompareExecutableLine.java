package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * Represents two code coverage results executable lines that have been compared.
 * 
 */
public interface ICCCompareExecutableLine extends ICCCompareBase
{
    /**
     * Indicates whether this executable line is a hit in the current execution result.
     * 
     * @return true if the line was hit in the current execution result.
     * @see #wasHit()
     */
    boolean isHit();

    /**
     * Indicates whether this executable line was a hit in the previous execution result.
     * 
     * @return true if the line was hit in the previous execution result.
     * @see #isHit()
     */
    boolean wasHit();

    /**
     * Returns the line number for this executable in the previous execution result.
     * 
     * @return line number for this executable in the previous execution result.
     */
    int getPreviousFileLineNumber();

    /**
     * Returns the line number for this executable in the current execution result.
     * 
     * @return line number for this executable in the current execution result.
     */
    int getCurrentFileLineNumber();

    /**
     * Returns the line text loaded from the previous source for this executable.
     * 
     * @return the line text loaded from the previous source for this executable.
     */
    String getPreviousFileLineText();

    /**
     * Returns the line text loaded from the current source for this executable.
     * 
     * @return the line text loaded from the current source for this executable.
     */
    String getCurrentFileLineText();
}
