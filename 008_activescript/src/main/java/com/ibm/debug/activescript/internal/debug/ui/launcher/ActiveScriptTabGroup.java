/*
 * Supplies the launch dialog tabs for these launches: a main tab limited to html, htm and jsp
 * files, followed by the common tab. Its defaults set both the run and the debug target
 * perspective to the Debug perspective.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class ActiveScriptTabGroup extends AbstractLaunchConfigurationTabGroup {

	/**
	 * @see ILaunchConfigurationTabGroup#setDefaults(ILaunchConfigurationWorkingCopy)
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		// The superclass defaults are applied first, so the perspective settings below override
		// them.
		super.setDefaults(config);
		config.setAttribute(IDebugUIConstants.ATTR_TARGET_RUN_PERSPECTIVE, IDebugUIConstants.ID_DEBUG_PERSPECTIVE);
		config.setAttribute(IDebugUIConstants.ATTR_TARGET_DEBUG_PERSPECTIVE, IDebugUIConstants.ID_DEBUG_PERSPECTIVE);
	}

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		// File extensions the main tab accepts for the launched file.
		String[] onlyHTML = {"html","htm","jsp"};
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] {
			new ActiveScriptMainTab(new ActiveScriptLauncher(), onlyHTML),
			new CommonTab()
		};
		setTabs(tabs);
	}
}
