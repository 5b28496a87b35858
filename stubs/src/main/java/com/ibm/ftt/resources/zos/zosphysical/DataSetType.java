// Stand-in for the z/OS tools' DataSetType (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

/**
 * The kind of a data set as its allocation names it.
 */
public enum DataSetType
{
	SEQ, PDS, LIBRARY;

	/** @return the type of the name (any case), or null when no type has it */
	public static DataSetType get(String literal)
	{
		for (DataSetType type : values())
		{
			if (type.name().equalsIgnoreCase(literal))
				return type;
		}
		return null;
	}
}
