package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.Field;
import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.DeviceField;
import com.ibm.etools.iseries.dds.dom.dev.DeviceRecord;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterAbstractField;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterConstant;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterNamedField;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyPropertyChangeEvent;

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
		RdAdapterRecord adapter = new RdAdapterRecord(record);
		// the record holds the adapters of its fields
		for (Field field : record.getFields()) {
			if (field instanceof ConstantField)
				adapter.addChild(new RdAdapterConstant((ConstantField)field));
			else if (field instanceof DeviceField)
				adapter.addChild(new RdAdapterNamedField((DeviceField)field));
		}
		return adapter;
	}

	/**
	 * A field was added to a record of a report: put its model among the record's fields, in the
	 * order of their positions, and tell the property listeners of the report it stands in.
	 */
	public void childAddedToRecord(RdAdapterRecord adapterRecord, RdAdapterAbstractField adapterField)
	{
		Record record = (Record)adapterRecord.getModel();
		Field field = (Field)adapterField.getModel();
		if (!record.getFields().contains(field)) {
			record.getFields().add(field);
		}
		if (record instanceof DeviceRecord) {
			((DeviceRecord)record).sortFieldsByPosition();
		}

		AssemblyPropertyChangeEvent event = new AssemblyPropertyChangeEvent();
		if (adapterRecord.getParent() instanceof Assembly) {
			event.setAssembly((Assembly)adapterRecord.getParent());
		}
		fireAssemblyPropertyChanged(event);
	}
}
