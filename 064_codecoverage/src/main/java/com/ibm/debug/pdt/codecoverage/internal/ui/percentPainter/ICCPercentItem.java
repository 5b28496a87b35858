package com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter;

/**
 * The value is painted as a 0–100 percentage; -1 or below leaves the cell blank.
 */
public interface ICCPercentItem
{
	/**
	 * 
	 * @return the percent coverage of the project element
	 */
	public int getPercentCoverage();
}
