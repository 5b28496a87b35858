package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapLabels;

import java.math.BigInteger;
import java.util.HashSet;

/**
 * Invisible root of the map tree. Its single child is the root element of the root layout;
 * its path is "/" and it belongs to no layout.
 */
public class MemoryMapParent extends MapElement
{
	/**
	 * @param address the base address of the memory block being mapped
	 */
	public MemoryMapParent(BigInteger address)
	{
		super(null, null, MemoryMapLabels.MemoryMapParent_Memory_Map_Parent, address, 0, new HashSet<String>());
	}

	/**
	 * @see com.ibm.debug.memorymap.MapElement#hasChanged()
	 */
	@Override
	public boolean hasChanged()
	{
		for (int i = 0; i < fChildren.size(); i++)
		{
			if (((MapElement) fChildren.get(i)).hasChanged())
				return true;
		}
		return false;
	}

	/**
	 * @see com.ibm.debug.memorymap.MapElement#getOffset()
	 */
	@Override
	public int getOffset()
	{
		return 0;
	}

	/**
	 * @see com.ibm.debug.memorymap.MapElement#isEditable()
	 */
	@Override
	public boolean isEditable()
	{
		return false;
	}

	/**
	 * @see com.ibm.debug.memorymap.MapElement#getType()
	 */
	@Override
	public String getType()
	{
		return ""; //$NON-NLS-1$
	}
}
