/*
 * Supplies a fixed array of iSeries projects as the top-level elements, none with children, so a
 * tree viewer using it shows a flat list; the viewer's input is ignored.
 */
package com.ibm.etools.iseries.perspective.internal.ui;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Shows the given iSeries projects, whatever the input, as a flat list.
 */
public class ISeriesProjectListContentProvider implements ITreeContentProvider
{
    private final AbstractISeriesProject[] projects;

    public ISeriesProjectListContentProvider(AbstractISeriesProject[] projects)
    {
        // A null array becomes an empty one, so getElements never returns null.
        this.projects = projects == null ? new AbstractISeriesProject[0] : projects;
    }

    public Object[] getElements(Object inputElement)
    {
        return projects;
    }

    public Object[] getChildren(Object parentElement)
    {
        return new Object[0];
    }

    public Object getParent(Object element)
    {
        return null;
    }

    public boolean hasChildren(Object element)
    {
        return false;
    }

    public void dispose()
    {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }
}
