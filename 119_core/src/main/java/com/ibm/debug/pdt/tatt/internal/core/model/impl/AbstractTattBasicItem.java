package com.ibm.debug.pdt.tatt.internal.core.model.impl;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattBasicItem;

/**
 * Partial implementation of a TATT basic item: holds its name and its parent.
 */
public abstract class AbstractTattBasicItem implements ITattBasicItem
{
	private final String fName;

	private final ITattBasicItem fParent;

	protected AbstractTattBasicItem(String name, ITattBasicItem parent)
	{
		fName = name;
		fParent = parent;
	}

	@Override
	public String getName()
	{
		return fName;
	}

	@Override
	public ITattBasicItem getParent()
	{
		return fParent;
	}

	@Override
	public String toString()
	{
		return fName;
	}
}
