package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

/**
 * Implemented by listeners notified when a coverage preference changes.
 */
public interface ICoveragePreferenceListener {

    /**
     * Called when a coverage related preference change event occurs
     * @param event
     */
    void preferenceChanged(CLCoveragePreferenceChangedEvent event);
}
