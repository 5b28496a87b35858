package com.ibm.etools.iseries.rse.util.clprompter;

import java.util.Hashtable;

/**
 * This class represents the Hashtable that contains the attributes associated with
 * the object.
 */
class ClAttributeList
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved."; //$NON-NLS-1$

	private Hashtable v;

	private String value;

	/**
	 * size is only the initial capacity. The table grows as attributes are added.
	 */
	ClAttributeList(int size)
	{
		v = new Hashtable(size);
	}

	/**
	 * Method for adding an attribute to the hashtable.
	 *
	 * @param attr The attribute to add.
	 */
	void addAttribute(ClAttribute attr)
	{
		// Keyed by attribute name, so a repeated name replaces the earlier value. Hashtable throws
		// NullPointerException on a null name or value.
		v.put(attr.getName(), attr.getAttributeValue());
	}

	/**
	 * Method for getting the attribute's value.
	 *
	 * @param name The attribute to get.
	 *
	 * @return The attribute's value.
	 */
	String getAttributeValue(String name)
	{
		// Returns null when no attribute of that name was added.
		return (String) v.get(name);
	}
}
