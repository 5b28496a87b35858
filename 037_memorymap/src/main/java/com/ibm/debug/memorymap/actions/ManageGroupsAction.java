/*
 * Menu action that opens the group-management dialog for the rendering it was built with.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.dialogs.ManageGroupsDialog;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class ManageGroupsAction extends Action
{

	private MemoryMapRendering fRendering;

	public ManageGroupsAction(MemoryMapRendering rendering)
	{
		super(MemoryMapLabels.ManageGroupsContextMenu_0);
		fRendering = rendering;
		setId("com.ibm.debug.memorymap.ManageGroupsAction");
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, getId());
	}

	@Override
	public void run()
	{
		// Display.getCurrent returns null off the UI thread, so run has to be called on that
		// thread.
		new ManageGroupsDialog(Display.getCurrent().getActiveShell(), fRendering).open();
	}
}
