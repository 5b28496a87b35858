/*
 * A content provider that turns a remote path into a remote result location through
 * resolveRemotePath, and supplies the dialog provider used when adding such locations.
 */
package com.ibm.debug.pdt.codecoverage.ui.resultsview;

/*
 * 
 * Interface used to create a IRemoteResultLocation using @resolveRemotePath
 *
 */
public interface IRemoteResultContentProvider extends IResultContentProvider
{
	public IRemoteResultLocation resolveRemotePath(String locationPath, String location, boolean groupByRemote, boolean defaultLocation) throws ResultException;
	
	public IRemoteResultLocationDialogContentProvider getDialogContentProvider();
}
