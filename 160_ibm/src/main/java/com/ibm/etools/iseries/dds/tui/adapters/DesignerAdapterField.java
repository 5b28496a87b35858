package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.Field;

/**
 * A field of the DDS model as it stands in a record of the designer.
 */
public abstract class DesignerAdapterField extends DesignerAdapter
{
	public DesignerAdapterField(Field field)
	{
		super(field);
	}

	/**
	 * @return the field name; null for a field without one
	 */
	public abstract String getName();

	/**
	 * @return the field's column counted from 1
	 */
	public abstract int getColumn();

	/**
	 * @return the number of columns the field shows
	 */
	public abstract int getDisplayLength();
}
