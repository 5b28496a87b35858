package com.ibm.etools.iseries.dds.tui.adapters;

import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.tui.assembly.Assembly;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyManager;
import com.ibm.etools.tui.models.ITuiContainer;
import com.ibm.etools.tui.models.ITuiElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A record of the DDS model as it stands in an assembly: it holds the adapters of its fields.
 */
public class DesignerAdapterRecord extends DesignerAdapter implements ITuiContainer
{
	protected List<ITuiElement> _listChildren = new ArrayList<ITuiElement>();

	public DesignerAdapterRecord(Record record)
	{
		super(record);
	}

	/**
	 * @return the record format name
	 */
	public String getName()
	{
		return ((Record)getModel()).getName();
	}

	/**
	 * @return the manager of the assembly holding this record; null while it is in none
	 */
	public AssemblyManager getAssemblyManager()
	{
		if (getParent() instanceof Assembly)
			return ((Assembly)getParent()).getAssemblyManager();
		return null;
	}

	public List<ITuiElement> getChildren()
	{
		return _listChildren;
	}

	public ITuiElement addChild(ITuiElement child)
	{
		_listChildren.add(child);
		child.setParent(this);
		return child;
	}

	public void removeChild(ITuiElement child)
	{
		if (_listChildren.remove(child))
			child.setParent(null);
	}

	public boolean canAddChild(ITuiElement child)
	{
		return child instanceof DesignerAdapter && !(child instanceof DesignerAdapterRecord);
	}
}
