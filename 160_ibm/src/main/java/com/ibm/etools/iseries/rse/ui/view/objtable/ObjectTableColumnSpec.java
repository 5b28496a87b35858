package com.ibm.etools.iseries.rse.ui.view.objtable;

import org.eclipse.swt.SWT;

/**
 * One column the object table can show: its id, the symbol that stands for it in the column order
 * preference, its default width, the cell modifier property, whether its value needs the objects'
 * extra detail, its header, and its alignment.
 */
public class ObjectTableColumnSpec
{
	public final int cid;
	public final String preferenceSymbol;
	public final int width;
	public final String property;
	public final boolean needsExtraDetail;
	public final String header;
	public final int minimumWidth;
	public final int minimumPrintWidth;
	public final int alignment;

	public ObjectTableColumnSpec(int cid, String preferenceSymbol, int width, String property, boolean needsExtraDetail,
			String header, int minimumWidth, int minimumPrintWidth)
	{
		this(cid, preferenceSymbol, width, property, needsExtraDetail, header, minimumWidth, minimumPrintWidth, SWT.LEFT);
	}

	public ObjectTableColumnSpec(int cid, String preferenceSymbol, int width, String property, boolean needsExtraDetail,
			String header, int minimumWidth, int minimumPrintWidth, int alignment)
	{
		this.cid = cid;
		this.preferenceSymbol = preferenceSymbol;
		this.width = width;
		this.property = property;
		this.needsExtraDetail = needsExtraDetail;
		this.header = header;
		this.minimumWidth = minimumWidth;
		this.minimumPrintWidth = minimumPrintWidth;
		this.alignment = alignment;
	}
}
