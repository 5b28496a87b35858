package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * Listener to be notified of changes to the ICCTestcase and ICCResult results.
 *
 */
public interface ICCResultListener
{

    /**
     * Notify listeners interested in changes to the CCResults. Once notified, the listener should
     * interrogate the CCResultEvent to determine the result adapter that changed.
     * 
     * @param event - a CCResultEvent
     */
    public void resultNotification(CCResultEvent event);

    /**
     * Notify listeners interested in changes to the result locations. Once notified, the listener
     * should interrogate the CCResultEvent to determine the location that changed.
     * 
     * @param event - a CCResultEvent
     */
    public void resultLocationNotification(CCResultEvent event);

}
