/*
 * Builds the tab list for MVS batch launch dialogs. Run mode gets a fixed set of engine, console
 * and common tabs. Other modes reuse the daemon tab group's tabs, dropping the first and last. The
 * MVS batch main tab always goes first. When existing JCL is enabled, a debug options tab and an
 * additional JCL tab follow it, both wired to the main tab as their connection provider. In
 * coverage mode, a coverage tab is inserted second.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.debug.pdt.internal.ui.launchconfig.CommandConsoleTab;
import com.ibm.debug.pdt.internal.ui.launchconfig.DaemonLaunchConfigurationTabGroup;
import com.ibm.debug.pdt.internal.ui.launchconfig.EnginePreferenceTab;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.CCLaunchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * Launch tab group for MVSBatch launches
 */
public class MvsBatchLaunchTabGroup extends DaemonLaunchConfigurationTabGroup
  implements ApplicationLaunchConstants
{
  /**
   * This is fixed at construction; the public no-argument constructor sets it to true.
   */
  private boolean fWithExistingJCL;
  
  public MvsBatchLaunchTabGroup() {
    this(true);
  }
  
  protected MvsBatchLaunchTabGroup(boolean withExistingJCL) {
    fWithExistingJCL = withExistingJCL;
  }
  
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTabGroup#createTabs(org.eclipse.debug.ui.ILaunchConfigurationDialog, java.lang.String)
	 */
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
    List<ILaunchConfigurationTab> tabList = new ArrayList<ILaunchConfigurationTab>();
    if (mode.equalsIgnoreCase(ILaunchManager.RUN_MODE)){
      tabList.add(new EnginePreferenceTab());
      tabList.add(new CommandConsoleTab());
      tabList.add(new CommonTab());
    } else {
      super.createTabs(dialog, mode);
      ILaunchConfigurationTab tabs[] = getTabs();
      tabList.addAll(Arrays.asList(tabs));
      // The inherited first tab is dropped because the MVS batch main tab takes its place; the
      // inherited last tab is removed as well.
      tabList.remove(0); // take out our replacement
      tabList.remove(tabList.size()-1);
    }
    
    // position counts insertions at the front, so the new tabs keep their order ahead of the
    // inherited ones: main at 0, debug options at 1, additional JCL at 2.
    int position = 0;
    MvsBatchLaunchConfigurationTab maintab = new MvsBatchLaunchConfigurationTab(fWithExistingJCL,mode);
    tabList.add(position++, maintab);
    MVSBatchDebugOptionsTab debugOptions = null;
    if (fWithExistingJCL) {
      debugOptions = new MVSBatchDebugOptionsTab(maintab);
      tabList.add(position++,debugOptions);
      debugOptions.setConnectionProvider(maintab);
      debugOptions.setProfileProvider(maintab);
      // additional in existing
      MVSBatchAdditionalJCLOptionsTab additionalTab = new MVSBatchAdditionalJCLOptionsTab(maintab);
      tabList.add(position++,additionalTab);
      additionalTab.setConnectionProvider(maintab);
    }
    // Inserting at index 1 puts the coverage tab right after the main tab and pushes the debug
    // options tab back one place.
    if (mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode()) && fWithExistingJCL){
      ILaunchConfigurationTab cctab = CCLaunchUtils.getCCInfoProvider().getCodeCoverageLaunchTab(false, maintab, debugOptions);
      if (cctab != null){
        tabList.add(1,cctab);
      }
      
    }
    
    setTabs(tabList.toArray(new ILaunchConfigurationTab[tabList.size()]));
      
	}
  
}
