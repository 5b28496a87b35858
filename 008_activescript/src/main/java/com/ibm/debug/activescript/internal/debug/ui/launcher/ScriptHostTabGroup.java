/*
 * Builds the launch dialog tabs for script-host configurations: a main tab bound to a new
 * ScriptHostLauncher and limited to js and vbs files, plus the common tab. Defaults make both run
 * and debug launches switch to the debug perspective.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * A launcher tab group for an ActiveScriptScriptHost
 *
 */

public class ScriptHostTabGroup extends AbstractLaunchConfigurationTabGroup
{
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#createTabs(org.eclipse.debug.ui.ILaunchConfigurationDialog, String)
	 */
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		// Each call creates a fresh ScriptHostLauncher, so its hand-off flags start out false for
		// this dialog.
		ILaunchConfigurationTab[] tabs= new ILaunchConfigurationTab[] {
			new ActiveScriptMainTab(new ScriptHostLauncher(), new String[] { "js", "vbs" }), //$NON-NLS-2$ //$NON-NLS-1$
			new CommonTab()
		};
		setTabs(tabs);
	}
	/**
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#setDefaults(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		// The superclass defaults are applied first, so the two perspective attributes set next
		// override them.
		super.setDefaults(config);
	    config.setAttribute(IDebugUIConstants.ATTR_TARGET_RUN_PERSPECTIVE, IDebugUIConstants.ID_DEBUG_PERSPECTIVE);
	    config.setAttribute(IDebugUIConstants.ATTR_TARGET_DEBUG_PERSPECTIVE, IDebugUIConstants.ID_DEBUG_PERSPECTIVE);
	}
}
