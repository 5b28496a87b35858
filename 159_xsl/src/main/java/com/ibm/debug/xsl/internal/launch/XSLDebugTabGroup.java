/*
 * Builds the tabs of the XSL launch configuration dialog: three XSL tabs for main settings,
 * properties and processor, then the Java JRE, classpath, source lookup and common tabs, in that
 * order.
 */
package com.ibm.debug.xsl.internal.launch;

import com.ibm.xtt.xsl.ui.launch.ui.XSLMainTab;
import com.ibm.xtt.xsl.ui.launch.ui.XSLProcessorTab;
import com.ibm.xtt.xsl.ui.launch.ui.XSLPropertiesTab;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaClasspathTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaJRETab;

/**
 * Launch Configuration Tab Group for XSLTs
 */
public class XSLDebugTabGroup
	extends AbstractLaunchConfigurationTabGroup
{
	/**
	 * Of all the tabs, only the main tab receives the launch mode.
	 */
	public void createTabs(ILaunchConfigurationDialog dialog, String mode)
	{
		// The array length must match the tabs assigned below, since any unassigned slot would
		// stay null.
		ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[7];
		tabs[0] = new XSLMainTab(mode);
		tabs[1] = new XSLPropertiesTab();
		tabs[2] = new XSLProcessorTab();
		tabs[3] = new JavaJRETab();
		tabs[4] = new JavaClasspathTab();
		tabs[5] = new SourceLookupTab();
		tabs[6] = new CommonTab();
		setTabs(tabs);
	}
}
