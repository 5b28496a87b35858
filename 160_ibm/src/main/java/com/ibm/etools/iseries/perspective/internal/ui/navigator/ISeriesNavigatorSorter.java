/*
 * Sorts the navigator in one of two modes held in a mutable field. In type mode, model resources
 * fall into categories by their type value, and lower values come first. Other elements, and every
 * element in name mode, share category 0. Within a category, elements are ordered by their string
 * form, ignoring case.
 */
package com.ibm.etools.iseries.perspective.internal.ui.navigator;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

/**
 * Orders the iSeries navigator by name, or by resource type first and then by name.
 */
public class ISeriesNavigatorSorter extends ViewerComparator
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	public static final int SORT_BY_NAME = 1;
	public static final int SORT_BY_TYPE = 2;

	private int sortType;

	public ISeriesNavigatorSorter(int sortType)
	{
		this.sortType = sortType;
	}

	public int getSortType()
	{
		return sortType;
	}

	public void setSortType(int sortType)
	{
		this.sortType = sortType;
	}

	@Override
	public int category(Object element)
	{
		if (sortType == SORT_BY_TYPE && element instanceof AbstractISeriesResource) {
			return ((AbstractISeriesResource) element).getType();
		}
		return 0;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		int c1 = category(e1);
		int c2 = category(e2);
		if (c1 != c2) {
			// Only the sign is returned; for example, types 4 and 1 give 1, which puts the type-1
			// element first.
			return c1 < c2 ? -1 : 1;
		}
		return String.valueOf(e1).compareToIgnoreCase(String.valueOf(e2));
	}
}
