/*
 * Named representation identified by a short index.
 */
package com.ibm.debug.internal.pdt.model;

import java.io.Serializable;

public class Representation implements Serializable
{
	private static final long serialVersionUID = 20050314L;
	
	private String _name;
	private short _index;
	
	public short getIndex()
	{
		return _index;
	}
	
	public String getName()
	{
		return _name;
	}
	
	/**
	 * Equality compares only the index, so two representations with index 2 but different names
	 * are equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Representation)
		{
			if (((Representation)obj).getIndex() == getIndex())
				return true;
			else
				return false;
		}
		else
			return false;
	}
}
