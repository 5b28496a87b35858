package com.ibm.debug.wsa.internal.launcher;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

/**
 * Tab group of the "Application Server Attach" launch: the attach's main tab (project, host,
 * port, BSF port), then the source lookup and common tabs.
 */
public class WSAAttachTabGroup extends AbstractLaunchConfigurationTabGroup
{
	public void createTabs(ILaunchConfigurationDialog dialog, String mode)
	{
		setTabs(new ILaunchConfigurationTab[] {
			new WSAAttachMainTab(),
			new SourceLookupTab(),
			new CommonTab() });
	}
}
