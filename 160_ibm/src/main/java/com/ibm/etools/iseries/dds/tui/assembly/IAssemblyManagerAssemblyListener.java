package com.ibm.etools.iseries.dds.tui.assembly;

import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;

/**
 * Listens for the assembly being designed changing in an assembly manager.
 */
public interface IAssemblyManagerAssemblyListener
{
	/**
	 * @param assembly the assembly now being designed
	 * @param recordAdapter the record of it to select; null for none
	 */
	public void activeAssemblyChanged(Assembly assembly, DesignerAdapterRecord recordAdapter);
}
