package com.ibm.etools.iseries.rse.ui.view.fldtable;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;

/**
 * The table viewer of the field table view: one row per field of the viewed file or record format.
 */
public class FldTableViewer extends TableViewer
{
	public FldTableViewer(Table table)
	{
		super(table);
	}
}
