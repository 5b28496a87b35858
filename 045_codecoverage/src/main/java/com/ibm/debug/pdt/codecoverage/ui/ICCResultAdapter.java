package com.ibm.debug.pdt.codecoverage.ui;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;

/**
 * Gives access to a code coverage result.
 */
public interface ICCResultAdapter
{


    /**
     * Get the current result that this adapter corresponds to. This call may cause a load into memory.
     * 
     * @return The code coverage result.
     */
    public abstract ICCResult getResult();


    /**
     * Return whether a result is available in the adapter.
     * 
     * @return boolean True if a result is available and ready to be processed by the result view, False if else.
     */
    public abstract boolean isResultAvailable();

    /**
     * Return the path of the associated result
     * 
     * @return String the path of the associated result
     */
    public abstract String getResultPath();

}
