package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.nls.Messages;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesIndicatorData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

/**
 * The indicators page of the report controls: the named indicator sets of the record sequences,
 * each with the indicators it sets on.
 */
public class ReportPageIndicators extends Composite
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

	protected ReportControls _reportControls = null;
	protected List _listIndicatorSets = null;

	public ReportPageIndicators(Composite compositeParent, ReportControls reportControls)
	{
		super(compositeParent, SWT.NONE);
		_reportControls = reportControls;
		setLayout(new GridLayout());
		new Label(this, SWT.NONE).setText(Messages.NL_Indicator_sets);
		_listIndicatorSets = new List(this, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		_listIndicatorSets.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public void setReadOnly(boolean bReadOnly)
	{
		// The page only shows the indicator sets.
	}

	/**
	 * List the named indicator sets: "ID: indicators on".
	 */
	public void updateContent(AssemblyManager assemblyManager)
	{
		_listIndicatorSets.removeAll();
		if (assemblyManager.getRecordSequences() == null) {
			return;
		}
		for (RecordSequencesIndicatorData data : assemblyManager.getRecordSequences().getRecordSequencesModel().getNamedIndicatorDataList()) {
			_listIndicatorSets.add(data.getID() + ": " + data.getIndicatorsAsString()); //$NON-NLS-1$
		}
	}
}
