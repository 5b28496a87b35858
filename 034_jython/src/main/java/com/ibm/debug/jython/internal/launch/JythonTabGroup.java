package com.ibm.debug.jython.internal.launch;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * The tabs of a Jython launch: the main tab first (the environment tab reads the module and
 * arguments from it), then the environment and common tabs.
 */
public class JythonTabGroup extends AbstractLaunchConfigurationTabGroup {

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[3];
		tabs[0] = new JythonMainTab();
		tabs[1] = new JythonEnvironmentTab(tabs);
		tabs[2] = new CommonTab();
		setTabs(tabs);
	}
}
