/*
 * Base for code coverage events: wraps one CCData and delegates program name, id and debug target
 * to it.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

import org.eclipse.debug.core.model.IDebugTarget;

abstract public class CCEvent 
{
	/**
	 * Set once; null data makes every delegating getter throw NullPointerException.
	 */
	private CCData fData;
	
	public CCEvent(CCData data)
	{
		fData = data;
	}
		
	public String getProgramName()
	{
		return fData.getPgmName();
	}
	
	public int getId()
	{
		return fData.getId();
	}
	
	public CCData getData()
	{
		return fData;
	}
	
	@Override
	public String toString()
	{
		return this.getClass().getSimpleName(); 
	}
	
	public IDebugTarget getDebugTarget()
	{
		return getData().getDebugTarget();
	}
}
