package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

/**
 * This action selects a group on the rendering. A null group stands for
 * no group.
 */

public class ChangeGroupAction extends Action
{
	private AbstractMemoryMapRendering	fRendering;
	private String fGroup;

	/**
	 * The constructor for this class. It sets the text for this action's
	 * submenu item.
	 * @param rendering the MemoryMapRendering implementation
	 * @param group The name of the group for this action
	 * @param style The action style
	 */
	public ChangeGroupAction(AbstractMemoryMapRendering rendering, String group, int style)
	{
			// The text is set below, once it is known whether the group is null.
			super(null, style);
			fRendering = rendering;
			fGroup = group;
			if(group == null)
				setText(MemoryMapLabels.MemoryMapConstants_4);
			else
				setText(group);
			setId("com.ibm.debug.memorymap.ChangeGroupAction"); //$NON-NLS-1$
			PlatformUI.getWorkbench().getHelpSystem().setHelp(this, this.getId());
			// This sets the initial checked state from the rendering's current group.
			update();
	}

	/**
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run()
	{
		fRendering.setCurrentGroup(fGroup);
	}


	/**
	 * Resets the checked status of this action's submenu item from the
	 * rendering's current group.
	 */
	public void update()
	{
		// The null-group item is checked only when the rendering has no current group.
		if(fGroup == null)
			setChecked( (fRendering.getCurrentGroup() == null));
		else
			setChecked(fGroup.equals(fRendering.getCurrentGroup()));
	}
}
