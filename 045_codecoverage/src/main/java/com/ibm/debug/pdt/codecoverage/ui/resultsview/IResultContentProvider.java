package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import java.util.Map;

import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Contains the handlers for that link the Coverage plugin to the actual coverage type.
 * 
 */
public interface IResultContentProvider
{
	/**
	 * Returns <b>true</b> if this provider can handle this result location.
	 * 
	 * @param path
	 *            The path to the location.
	 * @return <b>true</b> if this provider can handle this result location.
	 */
	public boolean isResultHandled(String path);

	/**
	 * Returns <b>true</b> if this provider supports files with this name.
	 * 
	 * @param path
	 *            The path to the file.
	 * @return
	 */
	public boolean isSupportedFileName(String path);

	/**
	 * Returns a IResultAdapter that represents the path.
	 * 
	 * @param path
	 *            The path to the location.
	 * @return The result adapter or <b>null</b>.
	 * @see {@link IResultContentProvider#isResultHandled(String)}
	 */
	public IResultAdapter getResultAdapter(String path);

	/**
	 * Returns the default result locations that this provider handles.
	 * 
	 * @return An array of the default locations. Can be an empty array.
	 */
	public IResultLocation[] getDefaultLocations();

	/**
	 * Returns the IResultAdapter associated with the file editor <i>input</i>. For example, if the file being edited is the
	 * one backing the adapter being returned, then it will return that adapter.
	 * 
	 * @param input
	 *            The workbench part to try and adapt.  Can be <b>null</b>.
	 * @return A IResultAdapter or <b>null</b> if the adapter could not be determined.
	 */
	public IResultAdapter getResultAdapter(IWorkbenchPart input);

	/**
	 * Initializes the provider.
	 * @param view
	 */
	public void initialize(ICCResultsView view);

	/**
	 * Cleans up the provider.
	 */
	public void dispose();

	/**
	 * Returns the mapping of providerIds to preference pages that should be added the view's preference dialog.
	 * @return
	 */
	public Map<String, IPreferencePage> getPreferencePages();

	/**
	 * Returns a handler associated with an import location or <b>null</b>.
	 * @param location
	 * @return
	 */
	public IHandler getImportHandler(IResultLocation location);

	/**
	 * Returns true if the engine id provided by getEngineID() is handled.
	 * @param engineID
	 * @return
	 */
	public boolean isEngineHandled(String engineID);
	
	/**
	 * Returns the editor id to open a file with this name. May return <b>null</b>.
	 * @param fileName
	 * @param mode
	 * @return
	 */
	public String getEditorId(String fileName, String mode);
	
	/**
	 * Update the default open mode to open:mode. 
	 * @param fileName
	 * @param mode
	 */
	public void setDefaultOpenMode(String fileName, String mode);
	
	/**
	 * Returns the id of the plugin that implements the provider. Cannot be null.
	 * @return
	 */
	public String getPluginId ();

}
