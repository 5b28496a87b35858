/*
 * Runs the file filter action of the Modules view from a workbench window action. It looks for the
 * view in the active page of the inherited window and opens the view if it is not already present.
 * It then builds a ShowFileFilterAction for that view and runs it only when it reports enabled.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.views.ModulesView;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Action to run the file filter action of the Modules view
 */
public class ShowFileFilterActionDelegate extends AbstractEditorActionDelegate
{
    public void run(IAction action)
    {
        if (fWindow != null)
        {
            IWorkbenchPage page = fWindow.getActivePage();
            if (page != null)
            {
                IViewPart view = page.findView("com.ibm.debug.pdt.ui.ModulesView"); //$NON-NLS-1$
                // When the view is not open yet, showView opens it. If opening fails, the error is
                // logged and nothing else happens.
                if (view == null)
                {
                    try
                    {
                        view = page.showView("com.ibm.debug.pdt.ui.ModulesView"); //$NON-NLS-1$
                    }
                    catch (PartInitException e)
                    {
                        PICLUtils.logError(e);
                        return;
                    }
                }
                
                // The type check ensures the view found under that id is a ModulesView before it
                // is cast.
                if (view instanceof ModulesView)
                {
                    ShowFileFilterAction showFileFilterAction = new ShowFileFilterAction((ModulesView) view);
                    // A new action is built on each call. Its enablement check decides whether the
                    // filter runs at all.
                    if (showFileFilterAction.isEnabled())
                    {
                        showFileFilterAction.run();
                    }
                }
            }
        }
    }
}
