package com.ibm.debug.pdt.codecoverage.core.results.compare;

import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;

import java.util.List;

/**
 * An interface for compare flow point objects.
 * 
 * When a compare is run, a compare result is generated.  Within the compare result, each common ICCFlowPoint in the
 * previous and current results is converted into a ICCCompareFlowPoint.  The capabilities of this interface enable users to 
 * examine in greater details the differences between file code coverage data.   
 * 
 * Note, the compare flow point object does not directly reference the previous/current ICCFlowPoint points used to create it.
 * 
 * @see ICCCompareResult
 * @see ICCCompareFile
 *
 */
public interface ICCCompareFlowPoint 
		extends 
				ICCCompareLineInfo
				, ICCCompareTestcaseInfo
				, ICCCompareBase
				, ICCBase, ICCCompareIdentifiable {
	
	/**
	 * Returns the previous version of the flow point represented by this ICCCompareFlowPoint.
	 * This method will return null if {@link #getDifferenceType()} returns ADDED.
	 * @return the previous version of the flow point represented by this ICCCompareFlowPoint.
	 */
	public ICCFlowPoint getPreviousFlowPoint();
	
	/**
	 * Returns the current version of the flow point represented by this ICCCompareFlowPoint.
	 * This method will return null if {@link #getDifferenceType()} returns DELETED.
	 * @return the current version of the flow point represented by this ICCCompareFlowPoint.
	 */
	public ICCFlowPoint getCurrentFlowPoint();
	
	/**
	 * Returns all children (ICCCompareFlowPoint) of this flow point
	 * @return all children (ICCCompareFlowPoint) of this flow point
	 */
	public List<ICCCompareBase> getChildren();
	
	/**
	 * Returns the ICCCompareFlowPoint used to generate this ICCCompareFlowPoint.
	 * @return the ICCCompareFlowPoint used to generate this ICCCompareFlowPoint.
	 */
	public ICCCompareBase getParent();
	
	/**
	 * Sets the ICCCompareFlowPoint used to generate this ICCCompareFlowPoint.
	 * @param parent the parent to set.
	 */
	public void setParent(final ICCCompareBase parent);
	
	/**
	 * Adds a child (ICCCompareFlowPoint) to this ICCCompareFlowPoint.
	 * @param child the ICCCompareFlowPoint to add.
	 */
	public void addChild(final ICCCompareBase child);
}
