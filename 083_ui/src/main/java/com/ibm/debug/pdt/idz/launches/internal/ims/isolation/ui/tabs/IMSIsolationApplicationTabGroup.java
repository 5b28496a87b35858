/*
 * Builds the tab list for the IMS isolation launch dialog and wires the IMS tabs to each other
 * before passing them to setTabs. The transaction tab serves as the connection provider for the
 * resources and step library tabs, and the step library tab supplies libraries back to the
 * transaction tab. In coverage mode, a code coverage tab, when the provider offers one, is placed
 * first, and the resources tab is told that coverage is on. The group reports no runtime-specific
 * tab and hides JCL.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.internal.ui.launchconfig.CommandConsoleTab;
import com.ibm.debug.pdt.internal.ui.launchconfig.EnginePreferenceTab;
import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.tabs.AbstractApplicationTabGroup;
import com.ibm.ftt.debug.ui.tabs.DebugOptionsTab;

import java.util.ArrayList;

import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.debug.ui.sourcelookup.SourceLookupTab;

/**
 * Create the tabs for this launch configuration
 */
public class IMSIsolationApplicationTabGroup extends AbstractApplicationTabGroup {
    public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
        DebugOptionsTab debugOptionsTab = new DebugOptionsTab();

        ArrayList<ILaunchConfigurationTab> tabsList = new ArrayList<ILaunchConfigurationTab>();
        IMSTransactionTab imsTransactionTab = new IMSTransactionTab();
        IMSResourcesTab rImsTab = new IMSResourcesTab(
                mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode()));
        IMSStepLibTab stepLibTab = new IMSStepLibTab();
        rImsTab.setConnectionProvider(imsTransactionTab);
        stepLibTab.setConnectionProvider(imsTransactionTab);
        imsTransactionTab.setStepLibProvider(stepLibTab);

        // Coverage mode is matched against the coverage provider's own mode id; when the provider
        // returns no tab, the list simply starts with the transaction tab.
        if (mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode())) {
            ILaunchConfigurationTab cctab = CCLaunchUtils.getCCInfoProvider().getCodeCoverageLaunchTab();
            if (cctab != null)
                tabsList.add(cctab);
        }
        tabsList.add(imsTransactionTab);
        tabsList.add(rImsTab);
        tabsList.add(stepLibTab);
        tabsList.add(debugOptionsTab);
        tabsList.add(new EnginePreferenceTab());
        tabsList.add(new CommandConsoleTab());
        tabsList.add(new CommonTab());
        tabsList.add(new SourceLookupTab());

        ILaunchConfigurationTab tabs[] = new ILaunchConfigurationTab[tabsList.size()];
        tabs = tabsList.toArray(tabs);

        setTabs(tabs);
        fMode = mode;
    }

    @Override
    protected ILaunchConfigurationTab getRuntimeSpecificTab() {
        return null;
    }

    @Override
    protected boolean isShowJCL() {
        return false;
    }
}
