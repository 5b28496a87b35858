package com.ibm.etools.iseries.dds.tui.assembly;

import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequences;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesDevice;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesRecordWrite;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesSequence;
import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * The records shown together on one design screen or report, in the order they are written. Each
 * assembly but the one of all records has the sequence of the same name in the record sequences.
 */
public class Assembly implements ITuiContainer
{
	protected AssemblyManager _assemblyManager = null;
	protected List<ITuiElement> _listRecordAdapters = new ArrayList<ITuiElement>();
	protected RecordSequencesSequence _sequence = null;

	public Assembly(AssemblyManager assemblyManager)
	{
		_assemblyManager = assemblyManager;
	}

	public AssemblyManager getAssemblyManager()
	{
		return _assemblyManager;
	}

	/**
	 * @return the name of the sequence of this assembly; null if it has none
	 */
	public String getName()
	{
		return _sequence == null ? null : _sequence.getName();
	}

	public RecordSequencesSequence getSequence()
	{
		return _sequence;
	}

	public void setSequence(RecordSequencesSequence sequence)
	{
		_sequence = sequence;
	}

	/**
	 * @return the device the records are written to
	 */
	public Device getCurrentDevice()
	{
		return _assemblyManager.getCurrentDevice();
	}

	/**
	 * @return the record adapters in write order
	 */
	public List<ITuiElement> getChildren()
	{
		return _listRecordAdapters;
	}

	public ITuiElement addChild(ITuiElement child)
	{
		_listRecordAdapters.add(child);
		child.setParent(this);
		return child;
	}

	public void removeChild(ITuiElement child)
	{
		if (_listRecordAdapters.remove(child))
			child.setParent(null);
	}

	/**
	 * @return the adapter of the record with the name; null if the assembly has none
	 */
	public DesignerAdapterRecord getRecordAdapter(String strName)
	{
		for (ITuiElement child : _listRecordAdapters) {
			if (child instanceof DesignerAdapterRecord && strName != null && strName.equalsIgnoreCase(((DesignerAdapterRecord) child).getName()))
				return (DesignerAdapterRecord) child;
		}
		return null;
	}

	public boolean canAddChild(ITuiElement child)
	{
		return child instanceof DesignerAdapterRecord;
	}

	/**
	 * An assembly is the top of the screen model.
	 */
	public ITuiContainer getParent()
	{
		return null;
	}

	public void setParent(ITuiContainer parent)
	{
	}

	/**
	 * Add a record adapter at the end of the assembly. With bAddToRecordGroup the record is also
	 * written by the assembly's sequence: a record write of it is appended to the sequence.
	 */
	public void addRecordAdapterToAssembly(DesignerAdapterRecord recordAdapter, boolean bAddToRecordGroup)
	{
		addChild(recordAdapter);
		if (bAddToRecordGroup && _sequence != null) {
			RecordSequences recordSequences = _assemblyManager.getRecordSequences();
			RecordSequencesRecordWrite recordWrite = new RecordSequencesRecordWrite(recordSequences == null ? null : recordSequences.getDdsModel());
			recordWrite.setRecordFormatName(recordAdapter.getName());
			_sequence.addRecordWrite(recordWrite);
		}
	}

	/**
	 * @return the items a filter of the designer's lists works on: the record adapters
	 */
	public List<?> getFilterableItems()
	{
		return getChildren();
	}

	/**
	 * Make the assembly's sequence write to a device of the given size.
	 */
	public void setCurrentDevice(Device device, Dimension dimDeviceSize)
	{
		if (_sequence != null) {
			String strType = device == Device.PRT_LITERAL ? RecordSequencesDevice.DEVICETYPE_PRINTER : RecordSequencesDevice.DEVICETYPE_DISPLAY;
			_sequence.setDevice(new RecordSequencesDevice(strType, dimDeviceSize.width, dimDeviceSize.height));
		}
	}

	/**
	 * @return columns and rows of the device the assembly is written to
	 */
	public Dimension getSize()
	{
		Device device = getCurrentDevice();
		return new Dimension(device.getMaximumColumn(), device.getMaximumRow());
	}

	/**
	 * Make the assembly's sequence write to a device of the given columns and rows.
	 */
	public void setSize(Dimension dimSize)
	{
		setCurrentDevice(getCurrentDevice(), dimSize);
	}

	/**
	 * Tell the property listeners of the assembly manager that a property of this assembly changed.
	 */
	protected void notifyAssemblyPropertyChangedListeners(AssemblyPropertyChangeEvent event)
	{
		event.setAssembly(this);
		_assemblyManager.fireAssemblyPropertyChanged(event);
	}

	/**
	 * @return true if the record adapter is one of this assembly's
	 */
	public boolean hasRecordAdapter(DesignerAdapterRecord recordAdapter)
	{
		return _listRecordAdapters.contains(recordAdapter);
	}

	/**
	 * @return the first record adapter of the assembly; null if it has none
	 */
	public DesignerAdapterRecord getFirstRecordAdapter()
	{
		for (ITuiElement child : _listRecordAdapters) {
			if (child instanceof DesignerAdapterRecord)
				return (DesignerAdapterRecord) child;
		}
		return null;
	}

	/**
	 * @return the position of the record adapter in the assembly; -1 if it is not in it
	 */
	public int getRecordAdapterIndex(DesignerAdapterRecord recordAdapter)
	{
		return _listRecordAdapters.indexOf(recordAdapter);
	}
}
