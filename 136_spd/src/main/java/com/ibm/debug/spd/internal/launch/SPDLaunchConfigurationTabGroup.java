/*
 * Supplies the tabs of the launch configuration dialog: SPDLaunchMainTab first, then the
 * platform's source lookup and common tabs.
 */
package com.ibm.debug.spd.internal.launch;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

/**
 *  This class controls the tabs on the launch configuration.
 */

public class SPDLaunchConfigurationTabGroup extends AbstractLaunchConfigurationTabGroup {

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#createTabs(org.eclipse.debug.ui.ILaunchConfigurationDialog, java.lang.String)
     */
    public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
        // Array order is the order the tabs appear in; mode is ignored, so every launch mode gets
        // these same three tabs.
        ILaunchConfigurationTab[] tabs = new ILaunchConfigurationTab[] {
                new SPDLaunchMainTab(), new SourceLookupTab(), new CommonTab()
            };
        // The abstract group keeps this array and forwards defaults, initialization, apply and
        // disposal to each tab.
        setTabs(tabs);
    }

}
