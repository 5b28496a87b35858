package com.ibm.debug.memorymap;

import java.math.BigInteger;
import java.util.Set;

/**
 * Placeholder row shown under an element that has no children to show, e.g. because none
 * belong to the current group or because building them failed. Its name is the text shown,
 * its description the detail (if any). It covers no memory.
 */
public class FillerMapElement extends MapElement
{
	/**
	 * @param layout the layout of the parent element
	 * @param parent the element the filler is shown under
	 * @param name the text shown for the filler
	 * @param description details, or <code>null</code>
	 * @param address the address of the parent element
	 * @param groups the groups the filler belongs to
	 */
	public FillerMapElement(MemoryMapLayout layout, MapElement parent, String name, String description, BigInteger address, Set<String> groups)
	{
		super(layout, parent, name, address, 0, groups);
		fDescription = description;
	}

	/**
	 * @see com.ibm.debug.memorymap.MapElement#hasChanged()
	 */
	@Override
	public boolean hasChanged()
	{
		return false;
	}

	/**
	 * The filler stands at the start of its parent.
	 * @see com.ibm.debug.memorymap.MapElement#getOffset()
	 */
	@Override
	public int getOffset()
	{
		return (fParent == null) ? 0 : fParent.getOffset();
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
