package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;

import org.eclipse.swt.widgets.Shell;

/**
 * Interface to control the displaying and resolving of remote file paths in the AddResultLocationDialog
 */
public interface IRemoteResultLocationDialogContentProvider extends ICCConstants
{	
	/**
	 * If returns non null a push button will be added to the remote result location dialog.
	 * @return the label for the push button
	 */
	public String getButtonText();
	
	
	/**
	 * If the getButtnText returns non null</br>
	 * Then this method will be called when the button is pressed.</br>
	 * Expected behavior:</br>
	 * <ol>
	 * 	<li>Push up a IInputDialog with a list of all available remote locations associates with this provider </li>
	 * <li>Return the full path of the remote results location choosen </li>
	 * </ol>
	 * 
	 * @return the full path of the remote results location choosen, or null if nothing was choosen
	 */
	public String getRemoteLocationPath(IRemoteResultLocation focusElement, Shell activeShell);
	
	/**
	 * Get the IRemoteResultsProvider that this class provides delegates too
	 * @return the IRemoteResultsContentProvider
	 */
	public IRemoteResultContentProvider getRemoteFileProvider();
	
	/**
	 * Called when a thread is spawned off to resolve the remote location.
	 * 
	 * @param location The location to get the message for
	 * @return The message to display
	 */
	public String getResolvingMessageForLocation(String location);
}
