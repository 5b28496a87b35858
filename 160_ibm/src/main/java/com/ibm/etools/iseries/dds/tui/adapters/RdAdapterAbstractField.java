package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.tui.models.ITuiField;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A field of a printer file record in the report designer: a named field or a constant. It is
 * printed on one line at its line and position.
 */
public abstract class RdAdapterAbstractField extends SdAdapterAbstractField implements ITuiField
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009."; //$NON-NLS-1$

	public RdAdapterAbstractField(Field field)
	{
		super(field);
	}

	/**
	 * @return the column and line the field is printed at, with its printed length and one line
	 */
	public Rectangle getPrintedBounds()
	{
		return new Rectangle(getColumn(), getRow(), Math.max(1, getDisplayLength()), 1);
	}
}
