/*
 * Keeps a window's switch-view menu filled. On construction it adds a switch action for each
 * perspective view the builder reports, unless the window's override controller hides it. It then
 * listens for parts opening in the window and adds an action for each newly opened view that is
 * neither hidden nor already listed. The remaining part events are ignored. Finding hidden views
 * needs the workbench advisor singleton and an advisor registered for this window.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.ui.actions.SwitchViewAction;
import com.ibm.debug.idebug.platform.ui.overrides.WorkbenchOverrideController;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;

public class ViewMenuController implements IPartListener2
{
    protected WindowMenuActionBuilder _builder = null;
    protected IWorkbenchWindow _window = null;

    public ViewMenuController(IWorkbenchWindow window, WindowMenuActionBuilder builder) throws IllegalArgumentException
    {
        // Both arguments are required; a null either way throws before any menu entries are added.
        if (window == null || builder == null)
        {
            throw new IllegalArgumentException();
        }
        _builder = builder;
        _window = window;

        // Add all possible entries to the switch views menu
        String[] viewIds = _builder.getPerspectiveViews();
        for (int i=0; i<viewIds.length; i++)
        {
            // Check for hidden view
            if (isHiddenView(viewIds[i]))
            {
                continue;
            }

            // A null action means the builder cannot make an entry for the view, so the view is
            // skipped.
            SwitchViewAction action = _builder.newSwitchViewAction(viewIds[i]);
            if (action != null)
            {
                _builder.addSwitchViewAction(action);
            }
        }
        // The listener is registered only after the initial entries are added, and nothing here
        // removes it.
        _window.getPartService().addPartListener(this);
    }
    
    public boolean isHiddenView(String viewId)
    {
        // Assumes the singleton exists and this window has an advisor; a null controller, such as
        // one not yet built in postWindowCreate, hides nothing.
        WorkbenchOverrideController controller = IBMDebuggerWorkbenchAdvisor.getInstance().getWindowAdvisor(_window).getOverrideController();
        return controller == null ? false : controller.isShowViewHidden(viewId);
    }

    public void partActivated(IWorkbenchPartReference partRef)
    {
    }

    public void partBroughtToTop(IWorkbenchPartReference partRef)
    {
    }

    public void partClosed(IWorkbenchPartReference partRef)
    {
    }

    public void partDeactivated(IWorkbenchPartReference partRef)
    {
    }

    public void partOpened(IWorkbenchPartReference partRef)
    {
        if (partRef == null) return;
        if (partRef instanceof IViewReference)
        {
            IViewReference viewRef = (IViewReference) partRef;
            String viewId = viewRef.getId();

            // Check for hidden view
            if (viewId == null || isHiddenView(viewId))
            {
                return;
            }

            // Do not add duplicate view references
            SwitchViewAction action = _builder.getSwitchViewAction(viewId);
            if (action != null)
            {
                return;
            }

            action = _builder.newSwitchViewAction(viewId);
            if (action == null)
            {
                return;
            }

            _builder.addSwitchViewAction(action);
            // Forces the menu to refresh so the new entry shows at once.
            _builder.getSwitchViewMenu().update(true);
        }
    }

    public void partHidden(IWorkbenchPartReference partRef)
    {
    }

    public void partVisible(IWorkbenchPartReference partRef)
    {
    }

    public void partInputChanged(IWorkbenchPartReference partRef)
    {
    }

}
