package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

/**
 * Builds the memory map of a rendering again from its mapping file.
 */
public class RebuildMapAction extends Action
{
	private AbstractMemoryMapRendering fRendering;

	public RebuildMapAction(AbstractMemoryMapRendering rendering)
	{
		super(MemoryMapLabels.MemoryMapConstants_14);
		fRendering = rendering;
		setId("com.ibm.debug.memorymap.RebuildMapAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, getId());
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		fRendering.rebuildMap();
	}
}
