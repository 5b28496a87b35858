/*
 * Shows the name and page size of the active report and writes edits back to it. updateContent
 * picks the report, fills the widgets while _bUpdating is set, then sets enablement. modifyText
 * listens to all three widgets. For a name it renames the report's sequence and saves the record
 * sequences; for a size it sets the page size. Either way it then tells the report controls.
 */
package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapter;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.nls.Messages;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * The report page of the report controls: the name and the page size of the report designed.
 */
public class ReportPageReport extends Composite implements ModifyListener
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

	protected ReportControls _reportControls = null;
	protected Report _report = null;
	protected Text _textName = null;
	protected Spinner _spinnerLines = null;
	protected Spinner _spinnerColumns = null;
	/**
	 * True while updateContent fills the widgets, so modifyText ignores the events that filling
	 * raises.
	 */
	protected boolean _bUpdating = false;
	protected boolean _bReadOnly = false;

	public ReportPageReport(Composite compositeParent, ReportControls reportControls)
	{
		super(compositeParent, SWT.NONE);
		_reportControls = reportControls;
		setLayout(new GridLayout(2, false));

		new Label(this, SWT.NONE).setText(Messages.NL_NameXcolonX);
		_textName = new Text(this, SWT.BORDER);
		_textName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		_textName.addModifyListener(this);

		new Label(this, SWT.NONE).setText(Messages.NL_LinesXcolonX);
		_spinnerLines = new Spinner(this, SWT.BORDER);
		// Selection 66 lines, range 1 to 255, no digits, step 1, page step 10.
		_spinnerLines.setValues(66, 1, 255, 0, 1, 10);
		_spinnerLines.addModifyListener(this);

		new Label(this, SWT.NONE).setText(Messages.NL_ColumnsXcolonX);
		_spinnerColumns = new Spinner(this, SWT.BORDER);
		_spinnerColumns.setValues(132, 1, 378, 0, 1, 10);
		_spinnerColumns.addModifyListener(this);
	}

	public void adapterSelected(DesignerAdapter adapter)
	{
		// The page shows the report, whatever part of it is selected.
	}

	public void focusOnScreenNameWidget()
	{
		_textName.setFocus();
	}

	/**
	 * A name or a size was typed: give it to the report and its sequence.
	 */
	public void modifyText(ModifyEvent e)
	{
		// A null report means the active assembly is not a user report, so edits are dropped.
		if (_bUpdating || _report == null || _report.getSequence() == null) {
			return;
		}
		if (e.widget == _textName) {
			String strName = _textName.getText().trim();
			// A blank name, or one equal to the current name, changes nothing and saves nothing;
			// e.g. typing " R1 " over the name R1 trims to R1 and returns.
			if (strName.length() == 0 || strName.equals(_report.getName())) {
				return;
			}
			// The name is set on the sequence, so the record sequences are saved after it is set.
			_report.getSequence().setName(strName);
			_report.getAssemblyManager().getRecordSequences().save();
			_reportControls.handlePropertyChanged();
		} else {
			// An event from either spinner sets both values: width is columns and height is lines,
			// e.g. 132 by 66.
			_report.setPageSize(new Dimension(_spinnerColumns.getSelection(), _spinnerLines.getSelection()));
			_reportControls.handlePropertyChanged();
		}
	}

	public void selectNameText()
	{
		_textName.selectAll();
	}

	public void setReadOnly(boolean bReadOnly)
	{
		_bReadOnly = bReadOnly;
		updateEnablement();
	}

	/**
	 * Show the name and page size of the report designed; only a report of a sequence can be changed.
	 */
	public void updateContent(AssemblyManager assemblyManager)
	{
		Assembly assembly = assemblyManager.getActiveAssembly();
		// An assembly that is not a Report, or not a user assembly, leaves no report, so the name
		// shows empty and the widgets are disabled.
		_report = (assembly instanceof Report && assemblyManager.isUserAssembly(assembly)) ? (Report) assembly : null;
		_bUpdating = true;
		try {
			String strName = _report == null ? null : _report.getName();
			_textName.setText(strName == null ? "" : strName); //$NON-NLS-1$
			// Without a device on the sequence, the spinners keep their last values.
			if (_report != null && _report.getSequence().getDevice() != null) {
				Dimension dimPage = _report.getPageSize();
				_spinnerColumns.setSelection(dimPage.width);
				_spinnerLines.setSelection(dimPage.height);
			}
		} finally {
			_bUpdating = false;
		}
		updateEnablement();
	}

	protected void updateEnablement()
	{
		boolean bEnabled = !_bReadOnly && _report != null;
		_textName.setEnabled(bEnabled);
		_spinnerLines.setEnabled(bEnabled);
		_spinnerColumns.setEnabled(bEnabled);
	}
}
