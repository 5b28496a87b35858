package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * The <code>IRemoteResultAdapter</code> interface defines the methods that an
 * instance representing a remote coverage result needs to adhere to.
 */
public interface IRemoteResultAdapter extends IResultAdapter
{
	/**
	 * Gets the result location that this result references.  
	 * 
	 * @return IRemoteResultLocation that this result references
	 */
	public IRemoteResultLocation getResultLocation();
}
