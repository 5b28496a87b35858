/*
 * Toolbar action with a tooltip and image that collapses every node of the memory map rendering in
 * one step. The label, tooltip, image and help are set once in the constructor.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;

public class CollapseAllAction extends Action
{
	private MemoryMapRendering fRendering;
	
	public CollapseAllAction(MemoryMapRendering aRendering)
	{
		super(MemoryMapLabels.memory_map_collapseAll);
		setToolTipText(MemoryMapLabels.memory_map_collapseAll);
		fRendering = aRendering;
		ImageDescriptor des = MemoryMapUtils.getImageDescriptor("COLLAPSE_ALL"); //$NON-NLS-1$
		setImageDescriptor(des);
		setId("com.ibm.debug.memorymap.CollapseAllAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.debug.memorymap.CollapseAllAction"); //$NON-NLS-1$
	}

	public void run()
	{
		// All the tree work happens in the rendering; the action holds no state beyond that
		// reference.
		fRendering.collapseAll();
	}
}
