/*
 * Supplies the tabs for editing an incoming debug daemon launch configuration, in debug mode only.
 */
package com.ibm.debug.internal.pdt.launchconfig;

import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.ui.launchconfig.CommandConsoleTab;
import com.ibm.debug.pdt.internal.ui.launchconfig.DaemonIncomingTab;

import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

/*
 * Tab group for incoming debug daemon launch configurations.
 */

public class DaemonLaunchConfigurationTabGroup extends
		AbstractLaunchConfigurationTabGroup {

	public DaemonLaunchConfigurationTabGroup() {
		super();
	}

    public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
    	
    	// Any other mode is logged and no tabs are set at all.
    	if (!ILaunchManager.DEBUG_MODE.equals(mode)) //if user invokes the run button on a program we don't support
    	{
 			PICLUtils.logEvent("Cannot create config tabs for unsupported config mode: " + mode, this);
			return;
    	}
    	
		// Tabs appear in this order: the daemon-specific tab first, then source lookup, command
		// console and the common tab.
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] {
				 new DaemonIncomingTab(),
				 new SourceLookupTab(),
				 new CommandConsoleTab(),
				 new CommonTab()
		};
		setTabs(tabs);
    }
}
