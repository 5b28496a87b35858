package com.ibm.debug.memorymap.utils;

import java.util.Hashtable;

/**
 * The cached properties of one map element (such as its description and groups), kept by the
 * rendering under the element's CachedMapElement id so they survive a rebuild of the map.
 */
public class MemoryMapProperty
{
	private Hashtable<String, Object> fProperties = new Hashtable<String, Object>();

	/**
	 * Stores the value of a property; a null value removes the property.
	 * 
	 * @param propertyId id of the property
	 * @param value value of the property
	 */
	public void addToCache(String propertyId, Object value)
	{
		if (value == null)
			fProperties.remove(propertyId);
		else
			fProperties.put(propertyId, value);
	}

	/**
	 * @param propertyId id of the property
	 * @return the cached value of the property, or <code>null</code> if it is not cached
	 */
	public Object getCachedProperty(String propertyId)
	{
		return fProperties.get(propertyId);
	}
}
