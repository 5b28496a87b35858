package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.Module;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * The parent of the modules of the program of a debug target (the input of the modules view):
 * one PICLModule child for each module the engine reported.
 */
public class PICLModuleParent extends PDTDebugElement
{
	public PICLModuleParent(IDebugTarget target, DebugEngine engine)
	{
		super(target, engine);
	}

	/**
	 * Adds a child for a module the engine reported; fires its creation event.
	 */
	public PICLModule addModule(Module module)
	{
		PICLModule child = new PICLModule(this, module);
		addChild(child, true);
		return child;
	}

	/**
	 * Removes all modules, for example when the program ended.
	 */
	public void clearChildren()
	{
		removeAllChildren();
	}

	@Override
	public String getLabel()
	{
		IDebugTarget target = getDebugTarget();
		return target instanceof PDTDebugTarget ? ((PDTDebugTarget) target).getLabel() : PICLLabels.debug_element_unknown;
	}

	@Override
	protected void doCleanupDetails()
	{
	}
}
