/*
 * Sets out what a filter table's content provider must offer: attaching the checkbox viewer,
 * loading or resetting the filters, and adding, removing or toggling entries.
 */
package com.ibm.debug.wsa.internal.ui.preferences;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;

public interface IFilterContentProvider extends IStructuredContentProvider {
	
	public void setViewer(CheckboxTableViewer viewer);
	
	// Resets the filters to their defaults
	public void setDefaults();
	
	public void initializeFilters();

	public void addFilter(String name, boolean checked);	
	public void removeFilters(Object[] elements);
	public void toggleFilter(FilterElement element);

}
