package com.ibm.etools.iseries.dds.tui.assembly;

import com.ibm.etools.iseries.dds.dom.dev.Device;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesSequence;
import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;

import java.util.ArrayList;
import java.util.List;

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
}
