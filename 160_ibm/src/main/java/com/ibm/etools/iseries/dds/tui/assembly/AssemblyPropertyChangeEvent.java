package com.ibm.etools.iseries.dds.tui.assembly;

/**
 * Tells the property listeners of an assembly manager that a property of an assembly, or of the
 * assemblies as a whole, changed.
 */
public class AssemblyPropertyChangeEvent
{
	protected Assembly _assembly = null;

	public AssemblyPropertyChangeEvent()
	{
		super();
	}

	/**
	 * @return the assembly whose property changed; null when the change is not of one assembly
	 */
	public Assembly getAssembly()
	{
		return _assembly;
	}

	public void setAssembly(Assembly assembly)
	{
		_assembly = assembly;
	}
}
