package com.ibm.debug.logical.structure.dom.internal;

import java.util.Hashtable;

import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * Caches the logical values built for a single debug target, and counts the target's suspends.
 */
public class DebugTargetCache
{
	private Hashtable fValueHash;
	private int fSuspendCount;


	protected DebugTargetCache()
	{
		fValueHash = new Hashtable(50);
		fSuspendCount = 0;
	}


	public void putValue(IJavaValue javaValue, DOMValue logicalValue)
	{
		fValueHash.put(javaValue, logicalValue);
	}


	public DOMValue getValue(IJavaValue javaValue)
	{
		return (DOMValue)fValueHash.get(javaValue);
	}


	public int getSuspendCount()
	{
		return fSuspendCount;
	}


	public void incrementSuspendCount()
	{
		fSuspendCount++;
	}
}
