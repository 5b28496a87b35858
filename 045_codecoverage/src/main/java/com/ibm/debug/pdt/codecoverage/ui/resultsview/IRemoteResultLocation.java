package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/**
 * <p>A result location on a remote system that has results associated with it.</p>
 * 
 * <p>It is possible to extend from an existing location type such as the 
 * <code>AbstractRemoteResultLocation</code> class.</p>
 */
public interface IRemoteResultLocation extends IResultLocation
{
	/**
	 * The key to access the name of the provider used for retrieving results
	 * for this remote location
	 */
	public static final String MEMENTO_KEY_REMOTE_PROVIDER= "remoteProvider"; //$NON-NLS-1$
	
	/**
	 * Returns a flag indicating if this location represents a 
	 * remote location that is currently connected to.
	 * 
	 * @return <code>boolean</code> true if this location is remote and is
	 * connected, false otherwise.
	 */
	public boolean isConnected();
	
	/**
	 * Gets the column text for the specified column.
	 * 
	 * @param columnIndex index of the column
	 * 
	 * @return text for the column
	 */
	public String getColumnText(int columnIndex);	
}
