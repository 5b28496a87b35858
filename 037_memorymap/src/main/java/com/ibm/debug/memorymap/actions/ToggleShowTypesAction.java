package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

/**
 * <p>
 * This action causes the memory map rendering to either show or hide the type information contained in the mapping file. 
 * </p>
 */
public class ToggleShowTypesAction extends Action 
{
	/**
	 * A reference to the memory map rendering.
	 */
	MemoryMapRendering fRendering;
	
	/**
	 * This starts false, so the first run shows types and the label then offers to hide them.
	 */
	boolean fShowTypes = false;
	
	public ToggleShowTypesAction(MemoryMapRendering rendering)
	{
		super(MemoryMapLabels.show_type_action_menu_item);
		
		setToolTipText(MemoryMapLabels.ToggleShowTypesAction_ToggleShowTypes);
		fRendering = rendering;
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, "com.ibm.debug.memorymap.ToggleShowTypesAction"); //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */	
	@Override
    public void run()
	{
		fShowTypes = !fShowTypes;
		
		if (fShowTypes)
		{
			setText(MemoryMapLabels.hide_type_action_menu_item);
		}
		else
		{
			setText(MemoryMapLabels.show_type_action_menu_item);
		}
		
		// This flag only drives the label. The rendering flips its own state, so the two must
		// start in step.
		fRendering.toggleShowTypes();
	}
}
