package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * <p>Content providers that provide utilities for connecting to remote locations implement this
 * interface.
 */
public interface IUtilContentProvider extends IResultContentProvider
{
	/**
	 * Method to retrieve the utility interface for managing a remote location.
	 * 
	 * @return an <code>IUtilitiesContentProvider</code> implementation
	 */
	public IUtilitiesContentProvider getUtilContentProvider();

}
