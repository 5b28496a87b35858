// Stand-in for the z/OS tools' SpaceUnits (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

/**
 * The unit of a data set's space quantities; the value is the position in this list.
 */
public enum SpaceUnits
{
	TRACKS, CYLINDERS, BLOCKS;

	/** @return the unit of the value, or null when no unit has it */
	public static SpaceUnits get(int value)
	{
		return value >= 0 && value < values().length ? values()[value] : null;
	}
}
