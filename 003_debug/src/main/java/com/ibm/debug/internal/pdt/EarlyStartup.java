/*
 * Hooks the workbench at early startup so that debug views get extra context-menu behaviour and
 * debug targets learn whether the variables and register views are showing. earlyStartup registers
 * this object as a window listener and as a part listener on each window open at that moment;
 * windowOpened and windowClosed keep part listening in step for later windows. Variables and
 * breakpoints views already open get their menu listeners at once, on the display thread; later
 * ones get them in partOpened and lose them in partClosed. Visibility changes are pushed to every
 * target from PICLDebugPlugin.getDebugTargets().
 */
package com.ibm.debug.internal.pdt;

import com.ibm.debug.pdt.internal.ui.actions.BreakpointsViewMenuListener;
import com.ibm.debug.pdt.internal.ui.actions.VariablesViewMenuListener;

import java.util.Iterator;
import java.util.List;

import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class EarlyStartup implements IStartup, IWindowListener, IPartListener2 {
  
  // menu listeners
  private static VariablesViewMenuListener fVariablesViewMenuListener = com.ibm.debug.pdt.internal.ui.EarlyStartup.getVariablesViewMenuListener();
  /**
   * One static instance of each listener is shared by all views and windows, and with the
   * startup of the debug UI (com.ibm.debug.pdt.internal.ui.EarlyStartup), so a menu holds each
   * listener once. Removal by identity in removeViewMenuListeners depends on this.
   */
  private static BreakpointsViewMenuListener fBreakpointsViewMenuListener = com.ibm.debug.pdt.internal.ui.EarlyStartup.getBreakpointsViewMenuListener();

  /**
   * Starts our early startup listeners
   */
  public void earlyStartup()
  {
    IWorkbench workBench = PlatformUI.getWorkbench();
    if (workBench != null)
    {
      workBench.addWindowListener(this);
    }

    // Add our listener to all open windows
    IWorkbenchWindow windows[] = workBench.getWorkbenchWindows();
    // Covers only windows open now; windowOpened attaches the part listener to windows created
    // afterwards.
    for (int i = 0; i<windows.length; i++) {
      windows[i].getPartService().addPartListener(this);
    }

    // Add menu listeners to already open views on the UI thread
    for (int i=0; i<windows.length; i++) {
      // Held in a final local so the anonymous Runnable below can read it.
      final IWorkbenchPage pages[] = windows[i].getPages();
      // syncExec runs the view lookups and menu changes on the display thread and blocks until
      // they finish, so the listeners are attached before earlyStartup returns.
      workBench.getDisplay().syncExec(new Runnable() {
        public void run() {
          for (int j=0; j<pages.length; j++) {
            // findView returns null when the view is not open in that page, so only open views are
            // touched.
            IViewPart part = pages[j].findView(IDebugUIConstants.ID_VARIABLE_VIEW);
            if (part != null) {
              addViewMenuListener((AbstractDebugView)part, fVariablesViewMenuListener);
            }
            part = pages[j].findView(IDebugUIConstants.ID_BREAKPOINT_VIEW);
            if (part != null) {
              addViewMenuListener((AbstractDebugView)part, fBreakpointsViewMenuListener);
            }
          }
        }
      });
    }
  }
  
  ////////////////////////
  // IWindowListener
  ////////////////////////
    
  public void windowActivated(IWorkbenchWindow window) {
  }

  public void windowClosed(IWorkbenchWindow window) {
    // Stops part events for a window that no longer exists, undoing the add in windowOpened or
    // earlyStartup.
    window.getPartService().removePartListener(this);
  }

  public void windowDeactivated(IWorkbenchWindow window) {
  }

  public void windowOpened(IWorkbenchWindow window) {
    window.getPartService().addPartListener(this);
  }
  
  ////////////////////////
  // IPartListener2
  ////////////////////////

  public void partActivated(IWorkbenchPartReference partRef) {
  }

  public void partBroughtToTop(IWorkbenchPartReference partRef) {
  }
  
  /**
   * Closing a view detaches its menu listeners and, for the variables and register views, tells
   * all targets the view is no longer visible.
   */
  public void partClosed(IWorkbenchPartReference partRef) {
    String viewId = partRef.getId();
    if (viewId.equals(IDebugUIConstants.ID_VARIABLE_VIEW)) {
      // getPart(false) does not restore a part that was never created, so it can yield null;
      // removeViewMenuListeners returns early in that case.
      IWorkbenchPart part = partRef.getPart(false);
      AbstractDebugView view = (AbstractDebugView)part;
      removeViewMenuListeners(view);
      variableViewVisible(false);
    } else if (viewId.equals(IDebugUIConstants.ID_BREAKPOINT_VIEW)) {
      IWorkbenchPart part = partRef.getPart(false);
      AbstractDebugView view = (AbstractDebugView)part;
      removeViewMenuListeners(view);
    } else if (viewId.equals(IDebugUIConstants.ID_REGISTER_VIEW)) {
      registerViewVisible(false);
    }
  }

  public void partDeactivated(IWorkbenchPartReference partRef) {
  }

  /**
   * Hiding only changes visibility; the view stays open, so its menu listeners remain attached.
   */
  public void partHidden(IWorkbenchPartReference partRef) {
    String viewId = partRef.getId();
    if (viewId.equals(IDebugUIConstants.ID_VARIABLE_VIEW)) {
      variableViewVisible(false);
    } else if (viewId.equals(IDebugUIConstants.ID_REGISTER_VIEW)) {
      registerViewVisible(false);
    }
  }

  public void partInputChanged(IWorkbenchPartReference partRef) {
  }

  /**
   * Mirrors partClosed: attaches the matching shared listener and reports the variables or
   * register view as visible.
   */
  public void partOpened(IWorkbenchPartReference partRef) {
    String viewId = partRef.getId();
    if (viewId.equals(IDebugUIConstants.ID_VARIABLE_VIEW)) {
      IWorkbenchPart part = partRef.getPart(false);
      AbstractDebugView view = (AbstractDebugView)part;
      addViewMenuListener(view, fVariablesViewMenuListener);
      variableViewVisible(true);
    } else if (viewId.equals(IDebugUIConstants.ID_BREAKPOINT_VIEW)) {
      IWorkbenchPart part = partRef.getPart(false);
      AbstractDebugView view = (AbstractDebugView)part;
      addViewMenuListener(view, fBreakpointsViewMenuListener);
    } else if (viewId.equals(IDebugUIConstants.ID_REGISTER_VIEW)) {
      registerViewVisible(true);
    }
  }

  public void partVisible(IWorkbenchPartReference partRef) {
    String viewId = partRef.getId();
    if (viewId.equals(IDebugUIConstants.ID_VARIABLE_VIEW)) {
      variableViewVisible(true);
    } else if (viewId.equals(IDebugUIConstants.ID_REGISTER_VIEW)) {
      registerViewVisible(true);
    }
  }

  /**
   * Only targets that exist at the time of the event receive the flag; a target created later is
   * not updated here.
   */
  private void variableViewVisible(boolean visible) {
    PICLDebugTarget debugTargets[] = PICLDebugPlugin.getDebugTargets();
    for (PICLDebugTarget debugTarget : debugTargets) {
      debugTarget.setVariableViewVisible(visible);
    }
  }

  private void registerViewVisible(boolean visible) {
    PICLDebugTarget debugTargets[] = PICLDebugPlugin.getDebugTargets();
    for (PICLDebugTarget debugTarget : debugTargets) {
      debugTarget.setRegisterViewVisible(visible);
    }
  }

  /**
   * A view can have several context menus, so the listener is added to every one of its menu
   * managers.
   */
  private void addViewMenuListener(AbstractDebugView view, IMenuListener menuListener) {
    if (view == null) return;
    List<?> menuMgrs = view.getContextMenuManagers();
    Iterator<?> iter = menuMgrs.iterator();
    while (iter.hasNext()) {
      IMenuManager menuMgr = (IMenuManager)iter.next();
      menuMgr.addMenuListener(menuListener);
    }
  }

  /**
   * Removes both shared listeners from every menu, so one method serves both the variables and
   * breakpoints views without checking which view it is.
   */
  private void removeViewMenuListeners(AbstractDebugView view) {
    if (view == null) return;
    List<?> menuMgrs = view.getContextMenuManagers();
    Iterator<?> iter = menuMgrs.iterator();
    while (iter.hasNext()) {
      IMenuManager menuMgr = (IMenuManager)iter.next();
      menuMgr.removeMenuListener(fVariablesViewMenuListener);
      menuMgr.removeMenuListener(fBreakpointsViewMenuListener);
    }
  }

}
