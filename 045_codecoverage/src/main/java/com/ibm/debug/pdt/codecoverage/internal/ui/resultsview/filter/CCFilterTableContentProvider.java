/*
 * Feeds the table from the List set as viewer input, converting it to an array on each request;
 * any other input yields no rows.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.filter;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class CCFilterTableContentProvider implements IStructuredContentProvider
{
    Object fInput = null;

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        fInput = newInput;
    }

    @Override
    public void dispose()
    {
        fInput = null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object[] getElements(Object inputElement)
    {
        // The stored input is used rather than inputElement, and a null or non-List input gives an
        // empty array.
        if (fInput instanceof List)
        {
            return ((List)fInput).toArray();
        }
        return new Object[0];
    }
}
