package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * Result content providers using this interface can choose which columns are available to the view.
 * 
 */
public interface IResultContentProviderWithStatusConfig extends IResultContentProvider
{
	/**
	 * Returns true if the status column is supported.
	 * 
	 * @return
	 */
	public boolean isStatusColumnSupported ();
}
