package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyPropertyChangeEvent;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesDevice;
import com.ibm.etools.tui.models.ITuiElement;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;

public class Report extends Assembly {
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009.";
	/**
	 * Display size, kept apart from the device page size. It defaults to 132 x 66 and changes only
	 * through setSize.
	 */
	protected org.eclipse.draw2d.geometry.Dimension _dimSize = new org.eclipse.draw2d.geometry.Dimension(132, 66);
	protected ReportLayout _layout = null;
	public Report(ReportManager reportManager) {
		super(reportManager);
		_layout = new ReportLayout(this, reportManager.getRecordSequences());
	}
/**
 * Adds the record adapter to the report.
 * 
 * @param recordAdapter com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord
 * @param bAddToRecordGroup boolean - passed on to the assembly when adding the adapter
 */
public void addRecordAdapterToReport(SdAdapterRecord recordAdapter, boolean bAddToRecordGroup) {		
	super.addRecordAdapterToAssembly(recordAdapter, bAddToRecordGroup);
}
	@Override
	public boolean canAddChild(ITuiElement child){
		// Only RdAdapterRecord children are accepted.
		return child instanceof RdAdapterRecord;
	}
/**
 * Reports always use the printer device.
 * @return com.ibm.etools.iseries.dds.dom.dev.Device
 */
@Override
public Device getCurrentDevice() {
	return Device.PRT_LITERAL;
}
/**
 * Returns the 1-based position of this adapter among the listed adapters that share its model
 * object, compared by identity. For example, with [A(m1), B(m2), C(m1)], C gives 2. Gives 0 when
 * the adapter is not in the list. Every list entry is cast to RdAdapterRecord.
 */
public int getOccurrenceNumber(RdAdapterRecord adapterRecord) {
	int iOccurrence = 0;
	Object objModel = adapterRecord.getModel();
	RdAdapterRecord iterRecordAdapter;

	for (int i=0; i<_listRecordAdapters.size(); i++) {
		iterRecordAdapter = (RdAdapterRecord)_listRecordAdapters.get(i);

		if (iterRecordAdapter.getModel() != objModel) 
			continue;

		iOccurrence++;

		if (iterRecordAdapter == adapterRecord) 
			return iOccurrence;
	}
	
	return 0;
}
@Override
public List getFilterableItems() {
	// Returns the adapter list itself, so changes to it change this report.
	return _listRecordAdapters;
}
public ReportLayout getLayout() {
	return _layout;
}
/**
 * @return int the page height of the record sequences device
 */
public int getLinesPerPage() {
	RecordSequencesDevice device = _sequence.getDevice();
	return device.getHeight();
}
/**
 * @return org.eclipse.draw2d.geometry.Dimension the page size of the record sequences device
 */
public org.eclipse.draw2d.geometry.Dimension getPageSize() {	

	// Get the device in the record sequences
	RecordSequencesDevice device = _sequence.getDevice();
	return new org.eclipse.draw2d.geometry.Dimension(device.getWidth(), device.getHeight());
}
public ReportManager getReportManager() {
	return (ReportManager) _assemblyManager;
}
@Override
public org.eclipse.draw2d.geometry.Dimension getSize() {
	return _dimSize;
}
/**
 * Sets a printer device of the given size; assemblies that are not user
 * assemblies always get 132 x 66.
 */
@Override
public void setCurrentDevice(Device device, Dimension dimDeviceSize) {

	// Sets the DDS pages size for the assembly
	RecordSequencesDevice rsDevice = new RecordSequencesDevice("printer", dimDeviceSize.width, dimDeviceSize.height); //$NON-NLS-1$

	// Non-user assemblies always get a 132 x 66 page, whatever size was passed in.
	if (!getAssemblyManager().isUserAssembly(this)) {
		rsDevice.setHeight(66);
		rsDevice.setWidth(132);
	}

	// Keep the source in sync
	_sequence.setDevice(rsDevice);
}
/**
 * @param dimPageSize org.eclipse.draw2d.geometry.Dimension
 */
public void setPageSize(Dimension dimPageSize) {

	// Set the DDS page size for this assembly
	RecordSequencesDevice device = _sequence.getDevice();
	device.setWidth(dimPageSize.width);
	device.setHeight(dimPageSize.height);

	// Save and notify listeners
	_assemblyManager.getRecordSequences().save();
	AssemblyPropertyChangeEvent event = new AssemblyPropertyChangeEvent();
	super.notifyAssemblyPropertyChangedListeners(event);
}
@Override
public void setSize(org.eclipse.draw2d.geometry.Dimension dimSize) {
	_dimSize = dimSize;
}
@Override
public String toString() {
	return "Report: name=[" + getName() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
}
}
