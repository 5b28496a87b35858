/*
 * Attaches shared context-menu listeners to the debugger's Variables and Breakpoints views and
 * tells PICL debug targets whether the Variables and Registers views are on screen. earlyStartup
 * registers this object as the workbench's window listener and as the part listener of every
 * window already open. It then scans each page of those windows for Variables and Breakpoints
 * views that are already open and adds the menu listeners to them. After that, window events add
 * or remove the part listener, and part events add or remove menu listeners and switch the
 * visibility flags. The two listener objects are static, so every instance shares them.
 */
package com.ibm.debug.pdt.internal.ui;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.ui.actions.BreakpointsViewMenuListener;
import com.ibm.debug.pdt.internal.ui.actions.VariablesViewMenuListener;

import java.util.Iterator;
import java.util.List;

import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Early startup class to add the listeners
 */
public class EarlyStartup implements IStartup, IWindowListener, IPartListener2 {
	/**
	 * Shared by all instances; removeViewMenuListeners relies on these exact objects to detach
	 * them from any view's menus.
	 */
	private static VariablesViewMenuListener fVariablesViewMenuListener = new VariablesViewMenuListener();
	private static BreakpointsViewMenuListener fBreakpointsViewMenuListener = new BreakpointsViewMenuListener();
	
    /**
     * Default constructor.
     */
    public EarlyStartup() {
    }
    /**
     * The shared Variables view menu listener; a view's menu holds it once however many
     * startups add it.
     */
    public static VariablesViewMenuListener getVariablesViewMenuListener() {
        return fVariablesViewMenuListener;
    }
    /**
     * The shared Breakpoints view menu listener (see getVariablesViewMenuListener).
     */
    public static BreakpointsViewMenuListener getBreakpointsViewMenuListener() {
        return fBreakpointsViewMenuListener;
    }
    /**
     * The window listener is registered before the windows are listed, so a window opened later
     * still gets the part listener through windowOpened.
     */
    public void earlyStartup() {
        IWorkbench workBench = PlatformUI.getWorkbench();
        workBench.addWindowListener(this);
        
        IWorkbenchWindow[] windows = workBench.getWorkbenchWindows();
        for (int i = 0; i < windows.length; i++) {
            windows[i].getPartService().addPartListener(this);
        }
        
        for (int i = 0; i < windows.length; i++) {
            final IWorkbenchPage[] workbenchPages = windows[i].getPages();
            // findView and the views' menu managers belong to the UI, so the scan runs on the
            // display thread; syncExec waits for one window's pages to finish before the loop
            // moves to the next window.
            workBench.getDisplay().syncExec(new Runnable() {
                public void run() {
                    for (int j = 0; j < workbenchPages.length; j++) {
                        // findView gives null when the view is not open in that page; a view that
                        // is found is cast to AbstractDebugView so its context menu managers can
                        // be read.
                        IViewPart variablesView = workbenchPages[j].findView("org.eclipse.debug.ui.VariableView");
                        if (variablesView != null)
                            addViewMenuListener((AbstractDebugView)variablesView, fVariablesViewMenuListener);
                        IViewPart breakpointsView = workbenchPages[j].findView("org.eclipse.debug.ui.BreakpointView");
                        if (breakpointsView != null)
                        	addViewMenuListener((AbstractDebugView)breakpointsView, fBreakpointsViewMenuListener);
                    }
                };
            });
        } 
    }
    public void windowActivated(IWorkbenchWindow window) {
    }
    /**
     * Undoes windowOpened, so a closed window's part service no longer calls back here.
     */
    public void windowClosed(IWorkbenchWindow window) {
        IPartService partService = window.getPartService();
        partService.removePartListener(this);
    }
    public void windowDeactivated(IWorkbenchWindow window) {
    }
    public void windowOpened(IWorkbenchWindow window) {
        IPartService partService = window.getPartService();
        partService.addPartListener(this);
    }
    public void partActivated(IWorkbenchPartReference partRef) {
    }
    public void partBroughtToTop(IWorkbenchPartReference partRef) {
    }
    /**
     * Closing the Variables or Breakpoints view detaches both shared listeners from its menus.
     * Closing the Variables or Registers view also marks that view hidden on each PICL target.
     * getPart(false) does not restore the part, so it may be null, and removeViewMenuListeners
     * returns early in that case.
     */
    public void partClosed(IWorkbenchPartReference partRef) {
        String id = partRef.getId();
        IWorkbenchPart part;
        AbstractDebugView view;
        if (id.equals("org.eclipse.debug.ui.VariableView")) {
            //VariablesView closed
            part = partRef.getPart(false);
            view = (AbstractDebugView)part;
            removeViewMenuListeners(view);
            variableViewVisible(false);
        } 
        else if (id.equals("org.eclipse.debug.ui.BreakpointView")) {
            //BreakpointsView closed
            part = partRef.getPart(false);
            view = (AbstractDebugView)part;
            removeViewMenuListeners(view);
        }
        else if (id.equals("org.eclipse.debug.ui.RegisterView")) {
            //RegistersView closed
        	registerViewVisible(false);
        }
    }
    public void partDeactivated(IWorkbenchPartReference partRef) {
    }
    /**
     * Hiding changes only the visibility flags; menu listeners stay attached until the part is
     * closed, so the Breakpoints view is not handled here.
     */
    public void partHidden(IWorkbenchPartReference partRef) {
        String id = partRef.getId();
        if (id.equals("org.eclipse.debug.ui.VariableView")) {
            //VariablesView hidden
            variableViewVisible(false);
        } 
        else if (id.equals("org.eclipse.debug.ui.RegisterView")) {
            //RegistersView hidden
        	registerViewVisible(false);
        }
    }
    public void partInputChanged(IWorkbenchPartReference partRef) {
    }
    /**
     * Mirrors partClosed. The Variables view gets the variables listener and the Breakpoints view
     * gets the breakpoints listener. The Variables and Registers views are flagged visible.
     */
    public void partOpened(IWorkbenchPartReference partRef) {
        String id = partRef.getId();
        IWorkbenchPart part;
        AbstractDebugView view;
        if (id.equals("org.eclipse.debug.ui.VariableView")) {
            //VariablesView opened
            part = partRef.getPart(false);
            view = (AbstractDebugView)part;
            addViewMenuListener(view, fVariablesViewMenuListener);
            variableViewVisible(true);
        } 
        else if (id.equals("org.eclipse.debug.ui.BreakpointView")) {
            //BreakpointsView opened
        	part = partRef.getPart(false);
            view = (AbstractDebugView)part;
            addViewMenuListener(view, fBreakpointsViewMenuListener);
        }
        else if (id.equals("org.eclipse.debug.ui.RegisterView")) {
            //RegistersView opened
        	registerViewVisible(true);
        }
    }
    /**
     * Counterpart of partHidden: only the visibility flags change.
     */
    public void partVisible(IWorkbenchPartReference partRef) {
        String id = partRef.getId();
        if (id.equals("org.eclipse.debug.ui.VariableView")) {
            //VariablesView visible
            variableViewVisible(true);
        } else if (id.equals("org.eclipse.debug.ui.RegisterView")) {
            //RegistersView visible
        	registerViewVisible(true);
        }
    }
    /**
     * Walks every target that PDTCorePlugin reports and updates only the PICLDebugTarget
     * instances; other target types and an empty array leave nothing changed.
     */
    private void variableViewVisible(boolean visible) {
        IPDTDebugTarget [] targets = PDTCorePlugin.getDebugTargets();
        for (IPDTDebugTarget target : targets) 
            if (target instanceof PICLDebugTarget)
            	((PICLDebugTarget)target).setVariableViewVisible(visible);
    }
    private void registerViewVisible(boolean visible) {
        IPDTDebugTarget [] targets = PDTCorePlugin.getDebugTargets();
        for (IPDTDebugTarget target : targets) 
            if (target instanceof PICLDebugTarget)
            	((PICLDebugTarget)target).setRegisterViewVisible(visible);
    }
    /**
     * The listener goes on every context menu manager the view owns, because a view can have more
     * than one. A null view is ignored.
     */
    private void addViewMenuListener(AbstractDebugView view, IMenuListener menuListener) {
        if (view == null)
            return;
        List<?> menuMgrs = view.getContextMenuManagers();
        Iterator<?> iter = menuMgrs.iterator();
        while (iter.hasNext()) {
            IMenuManager menuMgr = (IMenuManager)iter.next();
            menuMgr.addMenuListener(menuListener);
        }
    }
    /**
     * Both shared listeners are removed from each menu, so this one method serves either view
     * without knowing which listener it was given.
     */
    private void removeViewMenuListeners(AbstractDebugView view) {
        if (view == null)
            return;
        List<?> menuMgrs = view.getContextMenuManagers();
        Iterator<?> iter = menuMgrs.iterator();
        while (iter.hasNext()) {
            IMenuManager menuMgr = (IMenuManager)iter.next();
            menuMgr.removeMenuListener(fVariablesViewMenuListener);
            menuMgr.removeMenuListener(fBreakpointsViewMenuListener);
        }
    }
}
