/*
 * Lets the user choose which named indicator set the record write of the selected record uses.
 * adapterSelected fixes the record, and updateContent fixes the assembly manager. Both rebuild the
 * page through updateRecord, which lists a blank entry and then each indicator set ID.
 * updateRecord also finds the record write at the record's position in the active sequence.
 * Choosing an entry stores the ID on that record write, or null for the blank entry, and tells the
 * report controls.
 */
package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesIndicatorData;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesRecordWrite;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesSequence;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The values page of the report controls: the indicator set the selected record of a report is
 * written with. The first entry of the choice is no set.
 */
public class ReportPageValues extends Composite
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

	protected ReportControls _reportControls = null;
	protected AssemblyManager _assemblyManager = null;
	protected DesignerAdapterRecord _recordAdapter = null;
	/**
	 * Null when the record, a user report or a matching write can't be found; the choice is then
	 * disabled.
	 */
	protected RecordSequencesRecordWrite _recordWrite = null;
	protected Label _labelRecord = null;
	protected Combo _comboIndicatorSet = null;
	protected boolean _bReadOnly = false;

	public ReportPageValues(Composite compositeParent, ReportControls reportControls)
	{
		super(compositeParent, SWT.NONE);
		_reportControls = reportControls;
		setLayout(new GridLayout(2, false));

		new Label(this, SWT.NONE).setText(Messages.NL_RecordXcolonX);
		_labelRecord = new Label(this, SWT.NONE);
		_labelRecord.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		new Label(this, SWT.NONE).setText(Messages.NL_Indicator_setXcolonX);
		_comboIndicatorSet = new Combo(this, SWT.READ_ONLY);
		_comboIndicatorSet.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		_comboIndicatorSet.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				indicatorSetChosen();
			}
		});
	}

	/**
	 * Show the record of the adapter selected: the record itself, or the record of a field.
	 */
	public void adapterSelected(DesignerAdapter adapter)
	{
		Object objRecord = adapter;
		if (adapter != null && !(adapter instanceof DesignerAdapterRecord)) {
			objRecord = adapter.getParent();
		}
		// A null adapter, or a parent that isn't a record adapter, leaves no record shown.
		_recordAdapter = objRecord instanceof DesignerAdapterRecord ? (DesignerAdapterRecord) objRecord : null;
		updateRecord();
	}

	/**
	 * The indicator set was chosen: the record write of the selected record takes it.
	 */
	protected void indicatorSetChosen()
	{
		if (_recordWrite == null) {
			return;
		}
		int iIndex = _comboIndicatorSet.getSelectionIndex();
		// Index 0 is the blank entry and -1 means nothing is selected; both clear the set. E.g.
		// index 2 stores the ID of the second indicator set.
		_recordWrite.setNamedIndicatorDataID(iIndex <= 0 ? null : _comboIndicatorSet.getItem(iIndex));
		_reportControls.propertyChangedFromValuesPage();
	}

	public void setReadOnly(boolean bReadOnly)
	{
		_bReadOnly = bReadOnly;
		// Enabled only when the page is editable and a record write was found.
		_comboIndicatorSet.setEnabled(!_bReadOnly && _recordWrite != null);
	}

	public void updateContent(AssemblyManager assemblyManager)
	{
		_assemblyManager = assemblyManager;
		updateRecord();
	}

	/**
	 * Find the record write of the selected record in the report designed, and show its set.
	 */
	protected void updateRecord()
	{
		_recordWrite = null;
		_comboIndicatorSet.removeAll();
		// The blank first entry stands for no indicator set, so each set's combo index is its list
		// position plus one.
		_comboIndicatorSet.add(""); //$NON-NLS-1$
		_labelRecord.setText(_recordAdapter == null ? "" : _recordAdapter.getName()); //$NON-NLS-1$
		if (_assemblyManager != null && _assemblyManager.getRecordSequences() != null) {
			for (RecordSequencesIndicatorData data : _assemblyManager.getRecordSequences().getRecordSequencesModel().getNamedIndicatorDataList()) {
				_comboIndicatorSet.add(data.getID());
			}
			Assembly assembly = _assemblyManager.getActiveAssembly();
			// Only a user assembly is searched for the record write.
			if (_recordAdapter != null && assembly != null && _assemblyManager.isUserAssembly(assembly)) {
				RecordSequencesSequence sequence = assembly.getSequence();
				// Writes are matched by position: the record's index among the assembly's children
				// is the index of its write in the sequence. E.g. the third child uses the third
				// write.
				int iIndex = assembly.getChildren().indexOf(_recordAdapter);
				if (sequence != null && iIndex >= 0 && iIndex < sequence.getRecordWrites().size()) {
					_recordWrite = sequence.getRecordWrite(iIndex);
				}
			}
		}
		int iSelect = 0;
		if (_recordWrite != null && _recordWrite.getNamedIndicatorDataID() != null) {
			// An ID not among the listed sets gives -1, which max turns into the blank entry.
			iSelect = Math.max(0, _comboIndicatorSet.indexOf(_recordWrite.getNamedIndicatorDataID()));
		}
		_comboIndicatorSet.select(iSelect);
		_comboIndicatorSet.setEnabled(!_bReadOnly && _recordWrite != null);
	}
}
