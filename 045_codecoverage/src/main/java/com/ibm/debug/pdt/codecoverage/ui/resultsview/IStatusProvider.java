package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * Provides a value for the status column in the view.  The status provided can be one of:
 * <ul>
 * <li>IResultAdapter#STATUS_PASSED
 * <li>IResultAdapter#STATUS_FAILED
 * <li>Any other value will provide no image for the item.
 * </ul>
 *
 */
public interface IStatusProvider
{
    /**
     * Returns the status for this coverage result.
     * <p>Possible values are:
     * <ul>
     * <li>STATUS_PASSED
     * <li>STATUS_FAILED
     * <li>Any other value will provide no image for the item.
     * </ul>
     * @return
     */
    public int getStatus ();
}
