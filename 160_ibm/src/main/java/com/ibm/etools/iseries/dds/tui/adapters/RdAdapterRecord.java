package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.dom.dev.PrtfRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.util.Area;
import com.ibm.etools.tui.models.ITuiPositionable;

import java.util.Iterator;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * A record of a printer file as it stands in a report of the report designer. It takes the
 * lines its positioned fields are printed on, across the width of the report.
 */
public class RdAdapterRecord extends DesignerAdapterRecord implements ITuiPositionable
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009."; //$NON-NLS-1$

	public RdAdapterRecord(Record record)
	{
		super(record);
	}

	/**
	 * @return 1: a record takes whole lines
	 */
	public int getColumn()
	{
		return 1;
	}

	/**
	 * @return the rows and columns the record takes, from its location through its size; the
	 *         rows wrap at the record's right edge
	 */
	public Area getContentArea()
	{
		Dimension dimSize = getSize();
		int iEndCol = getColumn() + Math.max(1, dimSize.width) - 1;
		int iEndRow = getRow() + Math.max(1, dimSize.height) - 1;
		return new Area(getColumn(), getRow(), iEndCol, iEndRow, iEndCol);
	}

	/**
	 * @return the first line a positioned field of the record is printed on; 1 if it has none
	 */
	public int getRow()
	{
		int[] lines = getFieldLines();
		return lines == null ? 1 : lines[0];
	}

	/**
	 * @return the first and last line the record's positioned fields are printed on; null if it
	 *         has none
	 */
	protected int[] getFieldLines()
	{
		int iFirst = Integer.MAX_VALUE;
		int iLast = Integer.MIN_VALUE;
		for (Iterator<Field> ii = ((Record) getModel()).getFields().iterator(); ii.hasNext();) {
			Field field = ii.next();
			if (field instanceof IPositionableField) {
				IPosition position = ((IPositionableField) field).getPosition();
				if (position != null) {
					iFirst = Math.min(iFirst, position.getRow());
					iLast = Math.max(iLast, position.getRow());
				}
			}
		}
		return iFirst > iLast ? null : new int[] { iFirst, iLast };
	}

	/**
	 * @return the width of the report the record stands in (-1 outside one) by the number of
	 *         lines its fields span, at least 1
	 */
	public Dimension getSize()
	{
		int iWidth = -1;
		if (getParent() instanceof Assembly) {
			Dimension dimParent = ((Assembly) getParent()).getSize();
			if (dimParent != null) {
				iWidth = dimParent.width;
			}
		}
		int[] lines = getFieldLines();
		return new Dimension(iWidth, lines == null ? 1 : lines[1] - lines[0] + 1);
	}

	/**
	 * @return true if a field of the record is placed relative to the one before it
	 */
	public boolean isRelativeRecord()
	{
		return getModel() instanceof PrtfRecord && ((PrtfRecord) getModel()).hasRelativePositions();
	}

	// The record's place and size follow its fields; these setters do nothing.
	public void setRow(int row)
	{
	}

	public void setColumn(int column)
	{
	}

	public void setSize(Dimension size)
	{
	}
}
