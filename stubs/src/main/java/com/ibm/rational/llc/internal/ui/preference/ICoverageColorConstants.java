// Stand-in for the line-level coverage library's colour preference ids (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.preference;

public interface ICoverageColorConstants {

	String COLOR_COVERED = "com.ibm.rational.llc.color.covered"; //$NON-NLS-1$

	String COLOR_UNCOVERED = "com.ibm.rational.llc.color.uncovered"; //$NON-NLS-1$

	/** The theme colour ids that the coverage threshold colouring reads. */
	String[] THRESHOLD_COLORS = { COLOR_COVERED, COLOR_UNCOVERED };
}
