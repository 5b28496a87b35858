/*
 * Builds the team debug tree for a tree-path viewer: the domain's children at the top, each
 * element's own children below it, and under a repository search the sessions of its current
 * result. Results are read fresh on every call, so refreshing the viewer after a search shows what
 * it found.
 */
package com.ibm.debug.team.client.ui.internal.artifacts;

import org.eclipse.jface.viewers.ITreePathContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content of the team debug domain: groups hold searches, and a repository search holds the
 * debug sessions it last found.
 */
public class DomainContentProvider implements ITreePathContentProvider
{
    public Object[] getElements(Object inputElement)
    {
        if (inputElement instanceof TeamDebugDomain)
            return ((TeamDebugDomain) inputElement).getChildren();
        return getChildrenOf(inputElement);
    }

    public Object[] getChildren(TreePath parentPath)
    {
        return getChildrenOf(parentPath.getLastSegment());
    }

    public boolean hasChildren(TreePath path)
    {
        // Uses the same lookup as getChildren, so a search with no result yet shows no expand
        // arrow.
        return getChildrenOf(path.getLastSegment()).length > 0;
    }

    public TreePath[] getParents(Object element)
    {
        // No parent paths are given for any element.
        return new TreePath[0];
    }

    private Object[] getChildrenOf(Object element)
    {
        // Checked before TeamDebugElement, because a repository search is also a TeamDebugElement
        // and would otherwise show its element children instead of its sessions.
        if (element instanceof AbstractTeamRepositorySearch)
        {
            TeamSearchResult result = ((AbstractTeamRepositorySearch) element).getResult();
            return result == null ? new Object[0] : result.getSessions();
        }
        if (element instanceof TeamDebugElement)
            return ((TeamDebugElement) element).getChildren();
        return new Object[0];
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }
}
