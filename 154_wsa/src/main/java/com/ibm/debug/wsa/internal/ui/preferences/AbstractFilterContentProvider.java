/*
 * Feeds a checkbox table with filter entries kept in a list of FilterElement objects, and copies
 * every add and remove into the attached viewer. setViewer must run before any filters are loaded
 * or added, because addFilter pushes each new element into the viewer at once. Subclasses decide
 * which active and inactive name lists to load and what the defaults are.
 */
package com.ibm.debug.wsa.internal.ui.preferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

abstract public class AbstractFilterContentProvider implements IFilterContentProvider {

	protected CheckboxTableViewer fViewer;
	protected List fFilters;

/* (non-Javadoc)
 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
 */
	public Object[] getElements(Object inputElement) {
		return fFilters.toArray();
	}
	
	public void setViewer(CheckboxTableViewer viewer)
	{
		fViewer = viewer;
	}
	
	
	protected void initializeFilters(List activeFilters, List inactiveFilters)
	{
		// Active names load first, so a name found in both lists stays checked and its inactive
		// copy is skipped by addFilter.
		fFilters = new ArrayList(activeFilters.size() + inactiveFilters.size());
		addFilterList(activeFilters, true);
		addFilterList(inactiveFilters, false);
	}		
	
	protected void addFilterList(List filters, boolean active)
	{
		for (int i=0; i<filters.size(); i++) {
			addFilter((String)filters.get(i),active);
		}
	}
	
	public void addFilter(String filterName, boolean selected){
		FilterElement element = new FilterElement(filterName, selected);
		// Duplicates are found by name alone, so re-adding an existing name with another checked
		// state changes nothing.
		if (!fFilters.contains(element))
		{
			fFilters.add(element);
			((TableViewer)fViewer).add(element);
	    	fViewer.setChecked(element, selected);
	    }
	}

	public void removeFilters(Object[] elements){
		for (int i = 0; i < elements.length; i++) 
		{
			FilterElement element = (FilterElement)elements[i];
			fFilters.remove(element);
		}
		((TableViewer)fViewer).remove(elements);
	}

	/**
	 * The element's flag and the viewer checkbox are flipped together so that they stay in step.
	 */
	public void toggleFilter(FilterElement element) {
		boolean newState = ! element.isChecked();
		element.setChecked(newState);
    	fViewer.setChecked(element, newState);
	}

	abstract public void setDefaults();

	abstract public void initializeFilters();
	
  /**
   * @see IContentProvider#dispose()
   */
  public void dispose() {
  }
  
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
  }
}
