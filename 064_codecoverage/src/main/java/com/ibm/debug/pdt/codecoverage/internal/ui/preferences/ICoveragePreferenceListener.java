/*
 * Callback contract for objects told when a coverage preference changes.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.preferences;

public interface ICoveragePreferenceListener {

	public void preferenceChanged(CLCoveragePreferenceChangedEvent event);
	
}
