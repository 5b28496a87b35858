package com.ibm.debug.pdt.tatt.internal.core.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCPercentItem;

/**
 * A model item is an element in the model that can be parented
 * and contains testcase statistical information.
 */
public interface ITattModelItem extends ITattBasicItem, ICCPercentItem{
	public int getNumberOfLines();
	public int getNumberOfLinesHit();
	public int getNumberOfTests();
	public int getPercentCoverage();
	public ITattModelItem getParent();
	public ITattModel getModel();
	public String[] getErrorMessage();
	/**
	 * TattFile and TattFunction call this on each child to build their threshold-filtered child
	 * lists, cached per threshold and direction.
	 */
	public boolean isMatchingThreshold(int threshold, boolean isAbove);
	public Object getProperty(String name);
}
