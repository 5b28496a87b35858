package com.ibm.debug.pdt.codecoverage.internal.ui.preferences;

/**
 * Represents an event notifying changes to the user's coverage preferences.
 *
 */
public class CLCoveragePreferenceChangedEvent {

}
