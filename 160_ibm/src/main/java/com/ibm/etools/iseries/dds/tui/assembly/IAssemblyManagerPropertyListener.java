package com.ibm.etools.iseries.dds.tui.assembly;

/**
 * Listens for changes of the properties of the assemblies of an assembly manager.
 */
public interface IAssemblyManagerPropertyListener
{
	public void assemblyPropertyChanged(AssemblyPropertyChangeEvent event);
}
