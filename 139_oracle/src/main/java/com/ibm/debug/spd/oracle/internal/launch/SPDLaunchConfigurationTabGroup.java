/*
 * Supplies the launch configuration dialog's tabs for this launch type: the main tab, then the
 * platform source lookup and common tabs.
 */
package com.ibm.debug.spd.oracle.internal.launch;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

public class SPDLaunchConfigurationTabGroup extends
      AbstractLaunchConfigurationTabGroup
{

   public SPDLaunchConfigurationTabGroup()
   {
   }

   public void createTabs(ILaunchConfigurationDialog dialog, String mode)
   {
      // The same three tabs are built afresh for every mode, and the array order is the order the
      // tabs are shown.
      setTabs(new ILaunchConfigurationTab[]
      {
            new SPDLaunchMainTab(), new SourceLookupTab(), new CommonTab()
      });
   }
}
