package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils;

/**
 * Object used to encapsulate changes to coverage preferences.
 */
public class CLCoveragePreferenceChangedEvent {

	/**
	 * Carries no data. Listeners learn only that coverage preferences changed.
	 */
	public CLCoveragePreferenceChangedEvent() {
		super();
	}
}
