/*
 * At workbench startup, removes the code coverage action set from every perspective and then trims
 * the launch toolbar so it keeps a single code coverage drop-down. The action set removal runs at
 * once on the startup thread. The toolbar work is queued to the display thread and runs later
 * against whichever window is active then.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import com.ibm.debug.pdt.internal.ui.util.PerspectiveCleanupUtils;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

public class EarlyStartup implements IStartup {
    
    public void earlyStartup() {
      PerspectiveCleanupUtils.removeActionSetFromAllPerspectives("com.ibm.debug.pdt.codeCoverageActionSet");  //$NON-NLS-1$

      // Keep only one code coverage drop-down in the launch toolbar
      if (Display.getDefault() != null){
          // asyncExec queues the toolbar edit on the UI thread, where the cool bar and toolbar
          // managers are changed, and earlyStartup returns without waiting for it.
          Display.getDefault().asyncExec (new Runnable(){
             @Override
             public void run() {
                 IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                 // If there is no active window, null fails the instanceof test and nothing is
                 // changed; a hidden cool bar is also left alone.
                 if ((window instanceof WorkbenchWindow) && ((WorkbenchWindow) window).getCoolBarVisible() == true) {
                   ICoolBarManager coolbarManager = ((WorkbenchWindow)window).getCoolBarManager2();
                   IContributionItem item_to_search = coolbarManager.find("org.eclipse.debug.ui.launchActionSet"); //$NON-NLS-1$
                   if (item_to_search != null) {
                       ToolBarContributionItem tool_item = (ToolBarContributionItem)item_to_search;
                       IToolBarManager toolBarManager = tool_item.getToolBarManager();
                       IContributionItem[] items = toolBarManager.getItems();
                       IContributionItem prev_item = null;
                       // Each match removes the match seen before it, so the last one survives.
                       // For example, with three matching items A, B and C, A is removed on seeing
                       // B and B on seeing C, leaving C. Ids are compared ignoring case.
                       for (IContributionItem item : items) {
                           if (item.getId().equalsIgnoreCase("com.ibm.debug.pdt.codecoverage.ui.actions.CodeCoverageDropDownAction")) { //$NON-NLS-1$
                               if (prev_item != null) {
                                   toolBarManager.remove(prev_item);
                               }
                               prev_item = item;
                           }
                       }
                       // update(true) forces the toolbar to rebuild its widgets so the removals
                       // show on screen.
                       tool_item.getToolBarManager().update(true);
                   }
                 }
            }
          });        
      }
    }
}
