package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.Record;

/**
 * A record of a printer file as it stands in a report of the report designer.
 */
public class RdAdapterRecord extends DesignerAdapterRecord
{
	public static final String copyright = "(c) Copyright Sample Vendor 2005, 2009."; //$NON-NLS-1$

	public RdAdapterRecord(Record record)
	{
		super(record);
	}
}
