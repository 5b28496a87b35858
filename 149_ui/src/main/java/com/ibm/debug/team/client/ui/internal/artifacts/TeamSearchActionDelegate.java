/*
 * Keeps the selection the workbench last reported. When the action runs, it starts the search of
 * the first selected element, if that element is a search, and records that search with the
 * plugin.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import com.ibm.debug.team.client.ui.Activator;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Runs the selected team debug search in the background and remembers it as the last search, so
 * that a refresh repeats it.
 */
public class TeamSearchActionDelegate implements IObjectActionDelegate
{
    private ISelection fSelection;

    public void run(IAction action)
    {
        if (fSelection instanceof IStructuredSelection && !fSelection.isEmpty())
        {
            Object obj = ((IStructuredSelection) fSelection).getFirstElement();
            if (obj instanceof AbstractSearch)
            {
                ((AbstractSearch) obj).searchDebugSessions(new NullProgressMonitor(), true);
                Activator.setLastSearchAction((AbstractSearch) obj);
            }
        }
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
        fSelection = selection;
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }
}
