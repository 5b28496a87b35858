/*
 * Supplies the launch dialog with the tabs for the EGL load configuration type, pairing a
 * load-specific main tab with the standard Java, source lookup, environment and common tabs. When
 * a new configuration is created, each tab first writes its own defaults, and LaunchUtils then
 * adds initial VM arguments on top of them.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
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
 * Tab group shown at launch time when using the EGL load configuration type.
 * 
 */
public class EGLLoadTabGroup extends AbstractLaunchConfigurationTabGroup
{
	/**
	 * Copyright information
	 */
	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

	/**
	 * Creates tab group for the EGL load configuration.
	 */
	public EGLLoadTabGroup()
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
		// Same layout as the listener group except for the first tab. Array order is display
		// order, and the mode is ignored, so every launch mode shows the same tabs.
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] { 
				new EGLInterpretiveLoadMainTab(), 
				new JavaArgumentsTab(), 
				new JavaJRETab(), 
				new JavaClasspathTab(), 
				new SourceLookupTab(),
				new EnvironmentTab(), 
				new CommonTab() };
		// Must happen before setDefaults, since the inherited defaults are gathered from the tabs
		// stored here.
		setTabs(tabs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#setDefaults(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		// Lets every registered tab write its own defaults into the working copy first.
		super.setDefaults(configuration);
		
		// Runs last, so the inherited tab defaults cannot overwrite whatever it writes into the
		// configuration.
		LaunchUtils.setInitialVMArguments(configuration);
	}
}
