// Stand-in for the z/OS tools' RecordFormat (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

/**
 * The record format of a data set; the value is the position in this list.
 */
public enum RecordFormat
{
	FB, F, VB, V, U;

	/** @return the format of the value, or null when no format has it */
	public static RecordFormat get(int value)
	{
		return value >= 0 && value < values().length ? values()[value] : null;
	}
}
