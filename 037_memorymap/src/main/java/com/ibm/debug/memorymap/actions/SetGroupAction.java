package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.AbstractMemoryMapRendering;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMapLayout;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

/**
 * Puts the selected map elements into a group, or takes them out of it. The action is checked
 * when every selected element already belongs to the group.
 */
public class SetGroupAction extends Action
{
	private AbstractMemoryMapRendering fRendering;
	private MapElement[] fElements;
	private String fGroup;

	/**
	 * @param rendering the rendering of the elements
	 * @param elements the selected elements
	 * @param group the name of the group
	 * @param style the action style
	 */
	public SetGroupAction(AbstractMemoryMapRendering rendering, MapElement[] elements, String group, int style)
	{
		super(group, style);
		fRendering = rendering;
		fElements = elements;
		fGroup = group;
		setId("com.ibm.debug.memorymap.SetGroupAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, getId());
		setChecked(allInGroup());
	}

	private boolean allInGroup()
	{
		if (fElements.length == 0)
			return false;
		for (int i = 0; i < fElements.length; i++)
		{
			if (!fElements[i].getGroups().contains(fGroup))
				return false;
		}
		return true;
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		// the check state has already been flipped by the menu item
		boolean add = isChecked();
		Set<MemoryMapLayout> changedLayouts = new LinkedHashSet<MemoryMapLayout>();
		for (int i = 0; i < fElements.length; i++)
		{
			if (add)
				fElements[i].addGroup(fGroup, true);
			else
				fElements[i].removeGroup(fGroup);
			changedLayouts.add(fElements[i].getLayout());
		}

		new AutoExportAction(fRendering, changedLayouts.toArray(new MemoryMapLayout[changedLayouts.size()])).run();
	}
}
