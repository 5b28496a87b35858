package com.ibm.debug.pdt.internal.core;

/**
 * This is the skeleton for an element that can be a temporary
 * placeholder while its value is retrieved.
 *
 */
public class PDTPendingElement extends PDTDebugElement
{
	public String getLabel()
	{
		return PICLLabels.PendingValues;
	} 

	@Override
	protected void doCleanupDetails() {}
	
	public String toString()
	{
		return PICLLabels.PendingValues;
	}
}
