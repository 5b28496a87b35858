package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Coverage item of a module (a load module, program or library). It holds the items of the
 * module's parts and writes the module's entry of the component map.
 */
public class ModuleCCItem extends AbstractCCItem
{
	protected HashMap<Integer, PartCCItem> fPartItemsById = new HashMap<Integer, PartCCItem>();

	/**
	 * Create a module item from a debug model module.
	 */
	public ModuleCCItem(Module module, CCData data)
	{
		super(module.getId(), module.getName(), null, data);
		fDebugInfo = module.hasDebugInfo();
		if (CCUtilities.fLogging)
			CCUtilities.log("Module :" + getId() + " >" + getName()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Create a module item by name, for a module seen without coverage.
	 */
	public ModuleCCItem(String name, CCData data)
	{
		super(name, null, data);
	}

	/**
	 * Create a module item with a given id, for a module of previous results.
	 */
	public ModuleCCItem(int id, String name, CCData data)
	{
		super(id, name, null, data);
	}

	/**
	 * Add the item of a part of this module, and register it with the current results.
	 * 
	 * @return the new part item
	 * @throws EngineConnectionException
	 */
	public PartCCItem add(Part part, CCData data) throws EngineConnectionException
	{
		PartCCItem partItem = data.getItemFactory().createPart(part, this, data);
		fPartItemsById.put(partItem.getId(), partItem);
		data.getCurrentResults().add(partItem);
		return partItem;
	}

	public boolean hasParts()
	{
		return !fPartItemsById.isEmpty();
	}

	public PartCCItem getPartItem(int id)
	{
		return fPartItemsById.get(id);
	}

	public PartCCItem[] getParts()
	{
		if (fPartItemsById.isEmpty())
		{
			// A module with no parts still returns one element, its placeholder.
			return new PartCCItem[] { (PartCCItem)getPlaceHolder() };
		}
		return fPartItemsById.values().toArray(new PartCCItem[fPartItemsById.size()]);
	}

	@Override
	public Element getElement(Document doc, AbstractCCItem parent, boolean baseLine)
	{
		Element ele = doc.createElement("component"); //$NON-NLS-1$
		ele.setAttribute("name", getName()); //$NON-NLS-1$
		ele.setAttribute("hit", isHit() ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ele.setAttribute("debugInfo", isDebuggable() ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		setErrorAttribute(ele);
		for (PartCCItem part : getParts())
		{
			ele.appendChild(part.getElement(doc, this, baseLine));
		}
		return ele;
	}

	@Override
	AbstractCCItem createPlaceHolder(String name, CCData data)
	{
		return new PartCCPlaceHolder(name, this, data);
	}
}
