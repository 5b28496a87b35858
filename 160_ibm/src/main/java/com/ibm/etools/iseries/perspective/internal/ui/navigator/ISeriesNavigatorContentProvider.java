package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProjectRoot;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesParent;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

/**
 * Content of the iSeries navigator: the iSeries projects of the model and, below each, the
 * children of the model's parents (native and IFS roots, libraries, objects, members).
 */
public class ISeriesNavigatorContentProvider implements ITreeContentProvider
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private static final Object[] NONE = new Object[0];

	public Object[] getElements(Object input)
	{
		if (input instanceof AbstractISeriesParent) {
			return ((AbstractISeriesParent) input).getChildren();
		}
		return ISeriesProjectRoot.getInstance().getChildren();
	}

	public Object[] getChildren(Object parent)
	{
		if (parent instanceof AbstractISeriesParent) {
			// The model knows its children only once synchronized (again, after a change)
			((AbstractISeriesParent) parent).synchronize();
			Object[] children = ((AbstractISeriesParent) parent).getChildren();
			if (children == null) return NONE;
			// The native root and its library are the project's own folder: their children show in their place,
			// so that each level shows once
			List<Object> shown = new ArrayList<Object>();
			for (Object child : children) {
				if (isParentsFolder(child)) shown.addAll(Arrays.asList(getChildren(child)));
				else shown.add(child);
			}
			return shown.toArray();
		}
		return NONE;
	}

	/** Whether the element is a model parent that stands for the same workspace folder as its parent. */
	private static boolean isParentsFolder(Object element)
	{
		if (!(element instanceof AbstractISeriesParent)) return false;
		AbstractISeriesResource parent = ((AbstractISeriesResource) element).getParent();
		IResource base = ((AbstractISeriesResource) element).getBaseIResource();
		return parent != null && base != null && base.equals(parent.getBaseIResource());
	}

	public Object getParent(Object element)
	{
		if (element instanceof AbstractISeriesResource) {
			AbstractISeriesResource parent = ((AbstractISeriesResource) element).getParent();
			while (isParentsFolder(parent)) parent = parent.getParent();
			return parent;
		}
		return null;
	}

	public boolean hasChildren(Object element)
	{
		return getChildren(element).length > 0;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}

	public void dispose()
	{
	}
}
