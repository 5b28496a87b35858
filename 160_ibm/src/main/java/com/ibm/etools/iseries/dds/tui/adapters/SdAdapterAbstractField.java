package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.IDeviceField;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.tui.util.ColorUtil;
import com.ibm.etools.tui.models.ITuiPositionable;
import com.ibm.etools.tui.models.TuiColor;
import com.ibm.etools.tui.models.TuiTextPresentationAttributes;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A field of a display file record in the screen designer: a named field or a constant. Its
 * row and column are counted within its record: from the record's first row and column, or
 * inside the border of a window record.
 */
public abstract class SdAdapterAbstractField extends DesignerAdapterField implements ITuiPositionable
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009.";

	protected ChangeBroadcaster _broadcaster = null;

	public SdAdapterAbstractField(Field field)
	{
		super(field);
		if (field instanceof IDeviceField) {
			_broadcaster = new ChangeBroadcaster((IDeviceField) field);
			_broadcaster.setAdapter(this);
		}
	}

	/**
	 * @return the CCSID the field's text is held in
	 */
	public abstract int getCcsid();

	/**
	 * @return the column of the field within its record, counted from 1; 0 without a position
	 */
	public int getColumn()
	{
		IPosition position = getFieldPosition();
		if (position == null) {
			return 0;
		}
		SdAdapterRecord recordAdapter = getRecordAdapter();
		if (recordAdapter == null) {
			return position.getColumn();
		}
		if (recordAdapter.isWindow()) {
			return position.getColumn() + 2;
		}
		return position.getColumn() - recordAdapter.getColumn() + 1;
	}

	/**
	 * @return the number of columns a continued field (CNTFLD) wraps at; 0 if it is none
	 */
	public int getContinuedFieldNumberOfColumns()
	{
		Keyword keyword = getFieldKeyword(KeywordId.CNTFLD_LITERAL);
		if (keyword == null || keyword.getParms().isEmpty()) {
			return 0;
		}
		KeywordParmComposite parm = keyword.getParmAt(0);
		if (!(parm instanceof ParmLeaf)) {
			return 0;
		}
		try {
			return Integer.parseInt(((ParmLeaf) parm).getValue().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * @return the field's colour from its COLOR keyword; green, the display's default, without one
	 */
	public TuiTextPresentationAttributes getTextPresentationAttributes()
	{
		TuiColor color = ColorUtil.DDS_COLOR_GREEN;
		Keyword keyword = getFieldKeyword(KeywordId.COLOR_LITERAL);
		if (keyword != null && !keyword.getParms().isEmpty() && keyword.getParmAt(0) instanceof ParmLeaf) {
			String value = ((ParmLeaf) keyword.getParmAt(0)).getValue();
			value = value == null ? "" : value.trim().toUpperCase(); //$NON-NLS-1$
			if (value.equals("BLU")) { //$NON-NLS-1$
				color = ColorUtil.DDS_COLOR_BLUE;
			} else if (value.equals("PNK")) { //$NON-NLS-1$
				color = ColorUtil.DDS_COLOR_MAGENTA;
			} else if (value.equals("RED")) { //$NON-NLS-1$
				color = ColorUtil.DDS_COLOR_RED;
			} else if (value.equals("TRQ")) { //$NON-NLS-1$
				color = ColorUtil.DDS_COLOR_CYAN;
			} else if (value.equals("WHT")) { //$NON-NLS-1$
				color = ColorUtil.DDS_COLOR_WHITE;
			} else if (value.equals("YLW")) { //$NON-NLS-1$
				color = ColorUtil.DDS_COLOR_YELLOW;
			}
		}
		return new TuiTextPresentationAttributes(color);
	}

	/**
	 * @return the number of positions the field takes on the display, at least 1
	 */
	public abstract int getDisplayLength();

	/**
	 * @return the keyword of the field with the id; null if it has none
	 */
	protected Keyword getFieldKeyword(KeywordId id)
	{
		Field field = (Field) getModel();
		if (field.getKeywordContainer() == null) {
			return null;
		}
		return field.getKeywordContainer().findKeyword(id);
	}

	/**
	 * @return the position of the field's first line; null if it has none
	 */
	public IPosition getFieldPosition()
	{
		if (getModel() instanceof IPositionableField) {
			return ((IPositionableField) getModel()).getPosition();
		}
		return null;
	}

	/**
	 * @return the adapter of the record holding the field; null while it is in none
	 */
	protected SdAdapterRecord getRecordAdapter()
	{
		return (getParent() instanceof SdAdapterRecord) ? (SdAdapterRecord) getParent() : null;
	}

	/**
	 * @return the row of the field within its record, counted from 1; 0 without a position
	 */
	public int getRow()
	{
		IPosition position = getFieldPosition();
		if (position == null) {
			return 0;
		}
		SdAdapterRecord recordAdapter = getRecordAdapter();
		if (recordAdapter == null) {
			return position.getRow();
		}
		if (recordAdapter.isWindow()) {
			return position.getRow() + 1;
		}
		return position.getRow() - recordAdapter.getRow() + 1;
	}

	/**
	 * @return the number of positions the field takes by one row
	 */
	public Dimension getSize()
	{
		return new Dimension(Math.max(1, getDisplayLength()), 1);
	}

	public void setRow(int row)
	{
		setFieldPosition(getColumn(), row);
	}

	public void setColumn(int column)
	{
		setFieldPosition(column, getRow());
	}

	/**
	 * Does nothing; the field's length comes from its definition.
	 */
	public void setSize(Dimension size)
	{
	}

	/**
	 * Place the field at the column and row given within its record: the inverse of getColumn
	 * and getRow.
	 */
	protected void setFieldPosition(int column, int row)
	{
		if (!(getModel() instanceof IPositionableField)) {
			return;
		}
		SdAdapterRecord recordAdapter = getRecordAdapter();
		if (recordAdapter != null) {
			if (recordAdapter.isWindow()) {
				column = Math.max(1, column - 2);
				row = Math.max(1, row - 1);
			} else {
				column += recordAdapter.getColumn() - 1;
				row += recordAdapter.getRow() - 1;
			}
		}
		((IPositionableField) getModel()).setPosition(row, column);
	}

	/**
	 * @return the text the design page shows in the field
	 */
	public abstract String getSampleValue();

	/**
	 * @return the tool tip of the field: its name, or the text of a constant
	 */
	public String getTooltipText()
	{
		String strName = getName();
		return strName != null ? strName : getSampleValue();
	}

	/**
	 * @return true if the field is a continued field (CNTFLD), shown over several rows
	 */
	public boolean isContinuedField()
	{
		return getFieldKeyword(KeywordId.CNTFLD_LITERAL) != null;
	}

	/**
	 * @return true if the design page shows the field
	 */
	public abstract boolean isVisible();

	/**
	 * The field's model changed: tell the listeners which feature.
	 */
	protected void modelChanged(Notification notification)
	{
		Object feature = notification.getFeature();
		String strProperty = (feature instanceof EStructuralFeature) ? ((EStructuralFeature) feature).getName() : null;
		firePropertyChange(strProperty, notification.getOldValue(), notification.getNewValue());
	}
}
