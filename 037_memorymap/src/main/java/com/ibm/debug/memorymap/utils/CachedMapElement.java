/*
 * An immutable record of one memory-map element: its name, type, length, offset within the map,
 * and the path of the mapping file. Equality and hashing use all five fields, so instances work as
 * hash keys.
 */
package com.ibm.debug.memorymap.utils;

import org.eclipse.core.runtime.Path;

public final class CachedMapElement
{
	private String fName;
	private String fType;
	private int fLength;
	private int fOffsetInMap;
	private Path fMappingPath;

	public CachedMapElement(String name, String type, int length, int offsetInMap, Path mappingPath)
	{
		fName = name;
		fType = type;
		fLength = length;
		fOffsetInMap = offsetInMap;
		fMappingPath = mappingPath;
	}

	public String getName()
	{
		return fName;
	}

	public String getType()
	{
		return fType;
	}

	public int getLength()
	{
		return fLength;
	}

	public int getOffsetInMap()
	{
		return fOffsetInMap;
	}

	public Path getMappingPath()
	{
		return fMappingPath;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;

		if (!(obj instanceof CachedMapElement))
		{
			return false;
		}

		CachedMapElement otherId = (CachedMapElement) obj;

		// Name, type and mapping path are dereferenced here and in hashCode, so these three must
		// not be null.
		if( fName.equals(otherId.getName()) && fType.equals(otherId.getType()) && fLength == otherId.getLength() && fOffsetInMap == otherId.getOffsetInMap() && fMappingPath.equals(otherId.getMappingPath()) )
		{
			return true;
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		// Int addition wraps on overflow, which does no harm to a hash. Equal objects have equal
		// fields, so they get equal sums.
		return fName.hashCode() + fType.hashCode() + fLength + fOffsetInMap + fMappingPath.hashCode();
	}
}
