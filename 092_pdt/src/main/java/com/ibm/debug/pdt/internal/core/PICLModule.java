package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.Module;

/**
 * A module (executable or shared library) of the program, as shown in the modules view under the
 * module parent of the debug target.
 */
public class PICLModule extends PDTDebugElement
{
	private Module fModule;

	public PICLModule(PICLModuleParent parent, Module module)
	{
		super(parent.getDebugTarget(), module.getDebugEngine(), parent);
		fModule = module;
	}

	/**
	 * @return the module of the model this element stands for
	 */
	public Module getModule()
	{
		return fModule;
	}

	@Override
	public String getLabel()
	{
		return fModule == null ? PICLLabels.debug_element_unknown : fModule.getLabel();
	}

	@Override
	protected void doCleanupDetails()
	{
		// the module of the model belongs to the process, which cleans it up
		fModule = null;
	}
}
