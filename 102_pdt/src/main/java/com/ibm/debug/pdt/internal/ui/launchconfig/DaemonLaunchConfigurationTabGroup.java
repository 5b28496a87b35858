package com.ibm.debug.pdt.internal.ui.launchconfig;

import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

public class DaemonLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup
{
	public DaemonLaunchConfigurationTabGroup()
	{
	}

	public void createTabs(ILaunchConfigurationDialog dialog, String mode)
	{
		// In any mode other than debug and code coverage, the mode is only logged and no tabs are set.
		if(!ILaunchManager.DEBUG_MODE.equals(mode) && !"coverage".equals(mode)) //$NON-NLS-1$
		{
			PICLUtils.logEvent("Cannot create config tabs for unsupported config mode: " + mode, this);
			return;
		}

		// Tabs appear in the dialog in this array order.
		setTabs(new ILaunchConfigurationTab[] {
			new DaemonIncomingTab(),
			new SourceLookupTab(),
			new CommandConsoleTab(),
			new CommonTab()
		});
	}
}
