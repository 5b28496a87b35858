package com.ibm.etools.iseries.dds.tui.adapters;

/**
 * An adapter whose element the designer can place at a new location.
 */
public interface IDesignerAdapterRelocatable
{
	/**
	 * Place the element at the column and row given, counted from 1.
	 */
	void setLocation(int col, int row);
}
