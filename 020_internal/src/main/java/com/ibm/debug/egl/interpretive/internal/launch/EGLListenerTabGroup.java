/*
 * Supplies the launch dialog with the tabs for the EGL Listener configuration type: a
 * listener-specific main tab, followed by the standard Java arguments, JRE, classpath, source
 * lookup, environment and common tabs, the same for every launch mode.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.EnvironmentTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaArgumentsTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaClasspathTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaJRETab;

/**
*
* Tab group shown at launch time when using the EGL Listener launch configuration type.
* 
*/
public class EGLListenerTabGroup extends AbstractLaunchConfigurationTabGroup
{
	/**
	 * Copyright information
	 */
	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

	/**
	 * Needs no setup, because the tab set is built only when the launch framework calls
	 * createTabs.
	 */
	public EGLListenerTabGroup()
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#createTabs(org.eclipse.debug.ui.ILaunchConfigurationDialog,
	 * java.lang.String)
	 */
	public void createTabs(ILaunchConfigurationDialog dialog, String mode)
	{
		// Array order is the order the tabs appear in the dialog. The dialog and mode are unused,
		// so run and debug get the same seven tabs.
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] { 
				new EGLInterpretiveListenerMainTab(), 
				new JavaArgumentsTab(), 
				new JavaJRETab(), 
				new JavaClasspathTab(), 
				new SourceLookupTab(), 
				new EnvironmentTab(), 
				new CommonTab() };
		// Registers the tabs with the base class, which then forwards defaults, initialization and
		// saving to each of them.
		setTabs(tabs);
	}
}
