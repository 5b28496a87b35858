package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.dds.tui.nls.Tooltips;
import com.ibm.etools.tui.models.ITuiContainer;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * The records page of the report controls: the records of the report designed, in the order
 * they are written; the one chosen is the record selected in the report.
 */
public class ReportPageRecords extends Composite
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

	protected ReportControls _reportControls = null;
	protected List _listRecords = null;
	protected java.util.List<DesignerAdapterRecord> _listRecordAdapters = new ArrayList<DesignerAdapterRecord>();

	public ReportPageRecords(Composite compositeParent, ReportControls reportControls)
	{
		super(compositeParent, SWT.NONE);
		_reportControls = reportControls;
		setLayout(new GridLayout());
		new Label(this, SWT.NONE).setText(Messages.NL_Records);
		_listRecords = new List(this, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		_listRecords.setLayoutData(new GridData(GridData.FILL_BOTH));
		_listRecords.setToolTipText(Tooltips.NL_Records_that_exist_in_the_selected_report);
	}

	/**
	 * Choose the record of the adapter selected: the record itself, or the record of a field.
	 */
	public void adapterSelected(DesignerAdapter adapter)
	{
		Object objRecord = adapter;
		if (adapter != null && !(adapter instanceof DesignerAdapterRecord)) {
			ITuiContainer parent = adapter.getParent();
			objRecord = parent;
		}
		int iIndex = _listRecordAdapters.indexOf(objRecord);
		if (iIndex >= 0) {
			_listRecords.select(iIndex);
		} else {
			_listRecords.deselectAll();
		}
	}

	/**
	 * @return the adapter of the record chosen; null if none is
	 */
	public DesignerAdapterRecord getSelectedRecordAdapter()
	{
		int iIndex = _listRecords.getSelectionIndex();
		return iIndex < 0 ? null : _listRecordAdapters.get(iIndex);
	}

	public void setReadOnly(boolean bReadOnly)
	{
		// The page only shows and chooses records.
	}

	/**
	 * List the records of the report designed, keeping the record chosen.
	 */
	public void updateContent(AssemblyManager assemblyManager)
	{
		DesignerAdapterRecord recordSelected = getSelectedRecordAdapter();
		_listRecordAdapters.clear();
		_listRecords.removeAll();
		Assembly assembly = assemblyManager.getActiveAssembly();
		if (assembly == null) {
			return;
		}
		for (Object child : assembly.getChildren()) {
			if (child instanceof DesignerAdapterRecord) {
				_listRecordAdapters.add((DesignerAdapterRecord) child);
				_listRecords.add(((DesignerAdapterRecord) child).getName());
			}
		}
		int iIndex = _listRecordAdapters.indexOf(recordSelected);
		if (iIndex >= 0) {
			_listRecords.select(iIndex);
		}
	}
}
