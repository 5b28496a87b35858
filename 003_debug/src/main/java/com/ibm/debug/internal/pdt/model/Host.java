package com.ibm.debug.internal.pdt.model;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A host that debug engines run on.
 */
public class Host
{
	private final String fName;

	Host(String name)
	{
		fName = name;
	}

	/**
	 * @return the host name
	 */
	public String getName()
	{
		return fName;
	}

	/**
	 * @return a new engine on this host for the debug target
	 */
	public DebugEngine getNewDebugEngine(IDebugTarget target)
	{
		return new DebugEngine(target);
	}
}
