package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPositionableField;
import com.ibm.etools.iseries.dds.dom.dev.RecordType;
import com.ibm.etools.iseries.dds.dom.dev.TargetEmulator;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.WindowVisualAttributes;
import com.ibm.etools.iseries.dds.tui.screens.Screen;
import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiMapComposite;

import java.util.Iterator;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * A record of a display file as it stands on a screen of the screen designer. A plain record
 * covers the display from row and column 1; a window record (WINDOW) stands where its keyword
 * places it. A subfile record (SFL) and its control record (SFLCTL) find each other among the
 * records of the same screen.
 */
public class SdAdapterRecord extends DesignerAdapterRecord implements ITuiMapComposite
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009.";

	public SdAdapterRecord(DspfRecord record)
	{
		super(record);
	}

	/**
	 * @return the keyword of the record with the id; null if it has none
	 */
	protected Keyword getRecordKeyword(KeywordId id)
	{
		Record record = (Record) getModel();
		if (record.getKeywordContainer() == null) {
			return null;
		}
		return record.getKeywordContainer().findKeyword(id);
	}

	/**
	 * @return the value of a keyword's parameter as written; null if there is no such value
	 */
	protected static String getParmValue(Keyword keyword, int iIndex)
	{
		if (keyword == null || keyword.getParms().size() <= iIndex) {
			return null;
		}
		KeywordParmComposite parm = keyword.getParmAt(iIndex);
		if (parm instanceof ParmLeaf) {
			return ((ParmLeaf) parm).getValue();
		}
		return parm.getRawValue();
	}

	/**
	 * @return a keyword's parameter as a number; iDefault if it is missing or no number
	 */
	protected static int getParmNumber(Keyword keyword, int iIndex, int iDefault)
	{
		String strValue = getParmValue(keyword, iIndex);
		if (strValue == null) {
			return iDefault;
		}
		try {
			return Integer.parseInt(strValue.trim());
		} catch (NumberFormatException e) {
			return iDefault;
		}
	}

	/**
	 * @return the column the record starts at: a window's start position, else 1
	 */
	public int getColumn()
	{
		if (isWindow() && !isWindowReference()) {
			return getParmNumber(getRecordKeyword(KeywordId.WINDOW_LITERAL), 1, 1);
		}
		return 1;
	}

	/**
	 * @return the number of rows the record's positioned fields span; 1 if it has none
	 */
	public int getNumberOfFieldRows()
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
		return iFirst > iLast ? 1 : iLast - iFirst + 1;
	}

	/**
	 * @return the row the record starts at: a window's start line, else 1
	 */
	public int getRow()
	{
		if (isWindow() && !isWindowReference()) {
			return getParmNumber(getRecordKeyword(KeywordId.WINDOW_LITERAL), 0, 1);
		}
		return 1;
	}

	/**
	 * @return the record on the same screen with the name; null if there is none
	 */
	protected SdAdapterRecord getSiblingRecord(String strName)
	{
		ITuiContainer container = getParent();
		if (container == null || strName == null) {
			return null;
		}
		for (Iterator<?> ii = container.getChildren().iterator(); ii.hasNext();) {
			Object child = ii.next();
			if (child instanceof SdAdapterRecord && strName.equalsIgnoreCase(((SdAdapterRecord) child).getName())) {
				return (SdAdapterRecord) child;
			}
		}
		return null;
	}

	/**
	 * @return the subfile control record of this subfile record on the same screen; null if none
	 */
	public SdAdapterRecord getSubfileControlForSubfile()
	{
		ITuiContainer container = getParent();
		if (container == null) {
			return null;
		}
		for (Iterator<?> ii = container.getChildren().iterator(); ii.hasNext();) {
			Object child = ii.next();
			if (child instanceof SdAdapterRecord) {
				SdAdapterRecord record = (SdAdapterRecord) child;
				String strSubfile = getParmValue(record.getRecordKeyword(KeywordId.SFLCTL_LITERAL), 0);
				if (strSubfile != null && strSubfile.trim().equalsIgnoreCase(getName())) {
					return record;
				}
			}
		}
		return null;
	}

	/**
	 * @return the subfile record this control record (SFLCTL) controls on the same screen; null
	 *         if none
	 */
	public SdAdapterRecord getSubfileForSubfileControl()
	{
		String strSubfile = getParmValue(getRecordKeyword(KeywordId.SFLCTL_LITERAL), 0);
		return strSubfile == null ? null : getSiblingRecord(strSubfile.trim());
	}

	/**
	 * @return the control record of the subfile: this record itself when it is one
	 */
	protected SdAdapterRecord getSubfileControl()
	{
		return isSubfileControl() ? this : getSubfileControlForSubfile();
	}

	/**
	 * @return the columns between the records of a subfile shown side by side (SFLLIN of the
	 *         control record); 0 if they are shown one under the other
	 */
	public int getSubfileHorizontalRecordSpacing()
	{
		SdAdapterRecord control = getSubfileControl();
		if (control == null) {
			return 0;
		}
		return getParmNumber(control.getRecordKeyword(KeywordId.SFLLIN_LITERAL), 0, 0);
	}

	/**
	 * @return the number of subfile records shown on a page (SFLPAG of the control record); 1 if
	 *         it is not given
	 */
	public int getSubfilePageSize()
	{
		SdAdapterRecord control = getSubfileControl();
		if (control == null) {
			return 1;
		}
		return Math.max(1, getParmNumber(control.getRecordKeyword(KeywordId.SFLPAG_LITERAL), 0, 1));
	}

	/**
	 * @return the border and titles of the window: those of the record defining it, which for a
	 *         window reference is the record it names
	 */
	public WindowVisualAttributes getWindowTitleInheritedProperties()
	{
		DdsStatement statement = (DdsStatement) getModel();
		if (isWindowReference()) {
			String strName = getParmValue(getRecordKeyword(KeywordId.WINDOW_LITERAL), 0);
			Record record = ((Record) getModel()).getModel() == null || strName == null ? null
					: ((Record) getModel()).getModel().getFileLevel().findRecord(strName.trim());
			if (record != null) {
				statement = record;
			}
		}
		return new WindowVisualAttributes(statement, null, TargetEmulator.ENHANCED);
	}

	/**
	 * @return true for a subfile record (SFL)
	 */
	public boolean isSubfile()
	{
		return ((DspfRecord) getModel()).getType() == RecordType.SFL_LITERAL;
	}

	/**
	 * @return true for a subfile control record (SFLCTL)
	 */
	public boolean isSubfileControl()
	{
		return getRecordKeyword(KeywordId.SFLCTL_LITERAL) != null;
	}

	/**
	 * @return true for a window record (WINDOW)
	 */
	public boolean isWindow()
	{
		return getRecordKeyword(KeywordId.WINDOW_LITERAL) != null;
	}

	/**
	 * @return true for a window record whose WINDOW keyword names the record defining the window
	 *         instead of placing one
	 */
	public boolean isWindowReference()
	{
		Keyword keyword = getRecordKeyword(KeywordId.WINDOW_LITERAL);
		if (keyword == null || keyword.getParms().size() != 1) {
			return false;
		}
		String strValue = getParmValue(keyword, 0);
		return strValue != null && !strValue.startsWith("*") && getParmNumber(keyword, 0, -1) < 0; //$NON-NLS-1$
	}

	/**
	 * @return the size of the record in columns and rows: a window's positions and lines (WINDOW),
	 *         else the size of the screen it stands on; -1 by -1 (the figure's own size) if neither
	 *         is known
	 */
	public Dimension getSize()
	{
		if (isWindow() && !isWindowReference()) {
			Keyword keyword = getRecordKeyword(KeywordId.WINDOW_LITERAL);
			return new Dimension(getParmNumber(keyword, 3, -1), getParmNumber(keyword, 2, -1));
		}
		if (getParent() instanceof Screen) {
			return ((Screen) getParent()).getSize();
		}
		return new Dimension(-1, -1);
	}

	/**
	 * @return true for a window, which hides what lies under it
	 */
	public boolean isOpaque()
	{
		return isWindow();
	}

	/**
	 * @return the rows a window covers, counted from 1 on the screen; null for a record that is
	 *         no window
	 */
	public int[] getOpaqueRows()
	{
		if (!isWindow()) {
			return null;
		}
		if (isWindowReference()) {
			SdAdapterRecord window = getSiblingRecord(getParmValue(getRecordKeyword(KeywordId.WINDOW_LITERAL), 0).trim());
			return window == null || window.isWindowReference() ? null : window.getOpaqueRows();
		}
		Dimension size = getSize();
		if (size.height < 1) {
			return null;
		}
		int[] rows = new int[size.height];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = getRow() + i;
		}
		return rows;
	}

	/**
	 * @return the first row new elements may be placed on: 1
	 */
	public int getFirstCreatableRow()
	{
		return 1;
	}

	/**
	 * @return the last row new elements may be placed on: the record's height in rows
	 */
	public int getLastCreatableRow()
	{
		return getSize().height;
	}

	/**
	 * @return false; the name is changed through the record's properties, not in place
	 */
	public boolean canRename()
	{
		return false;
	}

	/**
	 * @return true for a name of 1 to 10 characters
	 */
	public boolean isNameValid(String name)
	{
		return name != null && name.trim().length() > 0 && name.trim().length() <= 10;
	}

	// The record's model holds its place, size, name and opacity in its keywords and name; these
	// setters do nothing until the designer writes them back to the model.
	public void setName(String name)
	{
	}

	public void setRow(int row)
	{
	}

	public void setColumn(int column)
	{
	}

	public void setSize(Dimension size)
	{
	}

	public void setOpaque(boolean value)
	{
	}

	public void setOpaqueRows(int[] value)
	{
	}

	public void setFirstCreatableRow(int value)
	{
	}

	public void setLastCreatableRow(int value)
	{
	}
}
