package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequences;

/**
 * The layout of a report: the report whose records are placed on its pages, and the record
 * sequences that say in which order they are written.
 */
public class ReportLayout
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

	protected Report _report = null;
	protected RecordSequences _recordSequences = null;

	public ReportLayout(Report report, RecordSequences recordSequences)
	{
		_report = report;
		_recordSequences = recordSequences;
	}
}
