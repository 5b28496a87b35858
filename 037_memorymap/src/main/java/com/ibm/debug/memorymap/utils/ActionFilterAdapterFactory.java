/*
 * Gives the workbench an IActionFilter for any IAddressable element by returning the per-engine
 * filter from MapMemoryElementActionFilter.getFilter. For any other object or adapter type it
 * returns null.
 */
package com.ibm.debug.memorymap.utils;

import com.ibm.debug.pdt.core.IAddressable;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

public class ActionFilterAdapterFactory implements IAdapterFactory
{
	private static Class<?>[] ADAPTER_LIST = new Class[]
	{ IActionFilter.class };

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType)
	{
		if (adapterType == IActionFilter.class && adaptableObject instanceof IAddressable)
			return MapMemoryElementActionFilter.getFilter((IAddressable) adaptableObject);

		return null;
	}

	@Override
	public Class[] getAdapterList()
	{
		return ADAPTER_LIST;
	}
}
