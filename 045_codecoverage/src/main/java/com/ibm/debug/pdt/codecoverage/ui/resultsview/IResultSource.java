package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Provides properties for a IResultAdapter.
 * 
 */
public interface IResultSource
{
	/**
	 * Returns the list of properties descriptors for the adapter.
	 * 
	 * @param adapter
	 * @return
	 */
	public IPropertyDescriptor[] getPropertyDescriptors (IResultAdapter adapter);
	
	/**
	 * Returns the value of the property for the adapter.
	 * 
	 * @param adapter
	 * @param property
	 * @return
	 */
	public Object getPropertyValue (IResultAdapter adapter, Object property);
}
