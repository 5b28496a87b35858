package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;

/**
 * The reports of a printer file: the assembly of all records, then one report per sequence of
 * the record sequences.
 */
public class ReportManager extends AssemblyManager
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

	public ReportManager()
	{
		super();
	}

	/**
	 * @return a new empty report of this manager
	 */
	protected Assembly createAssembly()
	{
		return new Report(this);
	}

	/**
	 * @return the adapter that stands for a printer file record in a report
	 */
	protected DesignerAdapterRecord createRecordAdapter(Record record)
	{
		return new RdAdapterRecord(record);
	}
}
