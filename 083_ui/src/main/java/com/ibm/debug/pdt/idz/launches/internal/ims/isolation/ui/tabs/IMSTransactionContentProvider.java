/*
 * Gives a JFace viewer flat content from its input. A List or Set supplies its elements, a String
 * is a single element, and any other input supplies none. No element has children or a parent.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class IMSTransactionContentProvider implements ITreeContentProvider
{
	private static final Object[] EMPTY_CHILDREN = new Object[0];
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
        // Reads the stored fInput rather than inputElement, so it depends on inputChanged having
        // been called.
        if (fInput instanceof List<?>) {
        	return ((List)fInput).toArray(); 
        } else if (fInput instanceof Set<?>) {
        	return ((Set)fInput).toArray();
        } else if (fInput instanceof String) {
        	return new Object[] { fInput };
        }
		return new Object[0];
	}

	@Override
	public Object[] getChildren(Object parentElement)
	{
		return EMPTY_CHILDREN;
	}

	@Override
	public Object getParent(Object element)
	{
		return null;
	}

	@Override
	public boolean hasChildren(Object element)
	{
		return false;
	}
}
