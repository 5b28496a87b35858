package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.tui.models.ITuiField;
import com.ibm.etools.tui.models.ITuiPositionable;

import org.eclipse.draw2d.geometry.Dimension;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A field of a printer file record in the report designer: a named field or a constant. It is
 * printed on one line at its line and position.
 */
public abstract class RdAdapterAbstractField extends SdAdapterAbstractField implements ITuiField, ITuiPositionable, IDesignerAdapterRelocatable
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009."; //$NON-NLS-1$

	/** The bounds the field was last printed at; null or empty while they follow its location. */
	protected Rectangle _rectPrinted = null;

	public RdAdapterAbstractField(Field field)
	{
		super(field);
	}

	/**
	 * @return the bounds the field was printed at when they are set, else the column and line of
	 *         its location with its printed length and one line
	 */
	public Rectangle getPrintedBounds()
	{
		if (_rectPrinted != null && !_rectPrinted.isEmpty())
			return _rectPrinted.getCopy();
		return new Rectangle(getColumn(), getRow(), Math.max(1, getDisplayLength()), 1);
	}

	/**
	 * Set the bounds the field is printed at; empty bounds make them follow its location again.
	 */
	public void setPrintedBounds(Rectangle rectPrinted)
	{
		_rectPrinted = rectPrinted == null ? null : rectPrinted.getCopy();
	}

	/**
	 * Place the field absolutely at the position (column) and line (row) given.
	 */
	public void setLocation(int col, int row)
	{
		if (getModel() instanceof IPositionableField)
			((IPositionableField)getModel()).setPosition(row, col);
	}

	public void setRow(int row)
	{
		setLocation(getColumn(), row);
	}

	public void setColumn(int column)
	{
		setLocation(column, getRow());
	}

	/**
	 * @return the printed length of the field by one line
	 */
	public Dimension getSize()
	{
		return new Dimension(Math.max(1, getDisplayLength()), 1);
	}

	/**
	 * Does nothing; the field's length comes from its definition.
	 */
	public void setSize(Dimension size)
	{
	}
}
