package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MemoryMapPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;

/**
 * This action selects how byte offsets are displayed in the memory map view.
 */
public class ChangeOffsetModeAction extends Action
{
	private String			fMode;

	/**
	 * There is one action per offset mode. It is checked when its mode is the stored off_mode
	 * preference.
	 */
	public ChangeOffsetModeAction(String mode)
	{
		// Every mode action shares this id and help context.
		setId("com.ibm.debug.memorymap.ChooseOffsetDisplayAction"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, this.getId());
		fMode = mode;
		update();
	}

	public void update()
	{
		//Checked when this mode is the current preference
		setChecked(MemoryMapPlugin.getInstance().getPreferenceStore().getString("com.ibm.debug.memorymap.off_mode").equals(fMode)); //$NON-NLS-1$
	}

	/**
	 * Other mode actions keep their checked state until their own update is called.
	 */
	public void run()
	{
		//Store this mode as the user's offset display preference
		MemoryMapPlugin.getInstance().getPreferenceStore().setValue("com.ibm.debug.memorymap.off_mode", fMode); //$NON-NLS-1$
	}
}
