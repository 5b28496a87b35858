package com.ibm.etools.iseries.dds.dom.dev.impl;

import com.ibm.etools.iseries.dds.dom.DdsModel;
import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.dds.dom.dev.DspfFieldPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The absolute position of a field's first line: its line (row) and position (column), counted
 * from 1.
 */
public class FieldPositionImpl extends EObjectImpl implements IPosition, DspfFieldPosition
{
    protected IDdsElement _field = null;
    protected int _iRow = 0;
    protected int _iColumn = 0;

    public FieldPositionImpl(IDdsElement field, int iRow, int iColumn)
    {
	_field = field;
	_iRow = iRow;
	_iColumn = iColumn;
    }

    /** The source line the position is read from; null for a position not read from source. */
    protected com.ibm.etools.iseries.dds.dom.DdsLine _line = null;

    public com.ibm.etools.iseries.dds.dom.DdsLine getLine()
    {
	return _line;
    }

    public void setLine(com.ibm.etools.iseries.dds.dom.DdsLine line)
    {
	_line = line;
    }

    public int getRow()
    {
	return _iRow;
    }

    public int getColumn()
    {
	return _iColumn;
    }

    /**
     * @return true for a position before the first line or column
     */
    public boolean isInError()
    {
	return _iRow < 1 || _iColumn < 1;
    }

    /**
     * @return the field the position belongs to
     */
    public IDdsElement getParent()
    {
	return _field;
    }

    public DdsModel getModel()
    {
	return _field == null ? null : _field.getModel();
    }
}
