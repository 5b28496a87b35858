package com.ibm.debug.memorymap.utils;

import org.eclipse.core.runtime.Path;

/**
 * Maintains a key that will uniquely identify a cached element
 */
public final class CachedMapElement {

	private String fName;
	private String fType;
	private int fLength;
	private int fOffsetInMap;

	private Path fMappingPath;

	/**
	 * The CachedMapElement constructor
	 * @param name The name of the element
	 * @param type The type of the element
	 * @param length The length of the element
	 * @param offsetInMap The offset of the element, in it's map structure
	 * @param mappingPath The absolute path of the XML that created the element
	 */
	public CachedMapElement(String name, String type, int length, int offsetInMap, Path mappingPath) {
		fName = name;
		fType = type;
		fLength = length;
		fOffsetInMap = offsetInMap;
		fMappingPath = mappingPath;
	}

	public String getName() {
		return fName;
	}

	public String getType() {
		return fType;
	}

	public int getLength() {
		return fLength;
	}

	public int getOffsetInMap() {
		return fOffsetInMap;
	}

	public Path getMappingPath() {
		return fMappingPath;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if ( !(obj instanceof CachedMapElement) ) {
			return false;
		}

		CachedMapElement otherId = (CachedMapElement) obj;
		// Equal only when all five fields match. fName, fType and fMappingPath must be non-null
		// here, or this throws NullPointerException.
		if (fName.equals(otherId.getName()) && fType.equals(otherId.getType()) &&
			fLength == otherId.getLength() && fOffsetInMap == otherId.getOffsetInMap() &&
			fMappingPath.equals(otherId.getMappingPath()))
		{
			return true;
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Sums the same fields that equals compares, so equal elements always hash alike. Overflow
		// just wraps, which is harmless for a hash.
		return fName.hashCode() +
			   fType.hashCode() +
			   fLength +
			   fOffsetInMap +
			   fMappingPath.hashCode();
	}
}
