package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.XMLMemento;

/**
 * <p>Result locations represent locations, local or remote, that have results associated with them.
 * The result location interface provides all the necessary API to access the results and 
 * perform various actions on them.</p>
 * 
 * <p>It is possible to extend from an existing result location type such as the 
 * <code>AbstractResultLocation</code> class.</p>
 */
public interface IResultLocation
{
	/**
	 * The element type of the child that each save-restorable location adds under the root in
	 * addSaveMemento.
	 */
	public static final String MEMENTO_TYPE_RESULT_LOCATION = "resultLocation"; //$NON-NLS-1$
	/**
	 * A boolean key written by remote locations from isRemote(). Locations that do not write it
	 * leave it absent from their child.
	 */
	public static final String MEMENTO_KEY_LOCATION_IS_REMOTE = "isRemote"; //$NON-NLS-1$
	/**
	 * A string key holding getPath(), written for every saved location. AbstractResultLocation
	 * derives its UUID from the path, so restoring the same path gives the same ID and cache
	 * directory.
	 */
	public static final String MEMENTO_KEY_LOCATION_PATH = "path"; //$NON-NLS-1$
	/**
	 * A string key holding getName(). Because an empty name falls back to the path, the saved
	 * value is the path when no name was given.
	 */
	public static final String MEMENTO_KEY_LOCATION_NAME = "name"; //$NON-NLS-1$
	
	
	/**
	 * Gets this location's path.
	 * 
	 * @return String path for this location
	 */
	public String getPath();
	
	/**
	 * Gets this location's name.
	 * 
	 * @return String name for this location
	 */
	public String getName();
	
	/**
	 * Get this location's ID.
	 *
	 * @return UUID ID for this location
	 */
	public UUID getID();

	/**
	 * Get this location's property stash directory.
	 *
	 * @return Path directory from which to get result adapter properties
	 */
	public Path getPropFileDir();

	/**
	 * Gets an <code>Image</code> that represents this location.
	 * 
	 * @return <code>Image</code> for this location
	 */
	public Image getImage();
	
	/**
	 * Returns a flag indicating if this location is the default
	 * result location.
	 * 
	 * @return <code>boolean</code> true if this location is the 
	 * default result location, false otherwise
	 */
	public boolean isDefaultLocation();
	
	/**
	 * Adds the given result to this location and sets this location on the result.
	 * 
	 * @param resultAdapter the result adapter to add
	 * @return <code>true</code> if the result was added, <code>false</code> if it was already present
	 */
	public boolean addResult(IResultAdapter resultAdapter);
	
	/**
	 * Returns the number of results associated with this location.
	 * 
	 * @return int number of results for this location
	 */
	public int getNumberOfResults();
	
	/**
	 * Gets the results associated with this location.
	 * 
	 * @return list of results for this location
	 */
	public List<IResultAdapter> getResults();
	
	/**
	 * Finds the result associated with a given result file path. Returns <code>null</code> if the 
	 * result path is not found.
	 * 
	 * @param resultPath the result's path
	 * @return the result associated with the given path
	 */
	public IResultAdapter findResult(String resultPath);
	
	/**
	 * Searches for a result in this location that contains the specified path as a result path.
	 * 
	 * @param resultPath the result's path
	 * @return boolean <code>true</code> if the given path is found in this location, 
	 * <code>false</code> otherwise
	 */
	public boolean containsResult(String resultPath);
	
	/**
	 * Finds the result associated with a given result name. Returns <code>null</code> if the 
	 * result name is not found.
	 * 
	 * @param resultName the result's name
	 * @return the result associated with the given name
	 */
	public IResultAdapter findResultWithName(String resultName);
	
	/**
	 * Remove this result adapter from this location.
	 * 
	 * @param adapter result adapter to remove
	 */
	public void removeResult(IResultAdapter adapter);
	
	/**
	 * Cleans up any data associated with this location.
	 */
	public void cleanup();
	
	/**
	 *  Returns the error message associated with retrieving data for this location. If
	 *  there were no errors when file data for this location, then
	 *  <code>null</code> is returned.
	 *  
	 *  @return error message associated with this location or <code>null</code>
	 *  if no error occurred
	 */
	public String getErrorMessage();
		
	/** 
	 * Determine whether the bundle should be restored
	 * @return true if the bundle should be saved and restored, false otherwise
	 */
	public boolean isSaveRestoreable();
	/**
	 * Determine whether the bundle should be restored on restart
	 * @return true if the bundle should be expanded on restart, false otherwise
	 */
	public boolean expandLocationOnRestart();
	
	/**
	 * Adds a memento containing this bundle's location to be save along with restoration data
	 * @param root XMLMemento for storing restore information
	 */
	public void addSaveMemento(XMLMemento root);
	
	/**
	 * Called to force any refresh actions to occur so that the cached results
	 * can be updated before they may be used.
	 */
	public void refreshResults();
	
	/**
	 * Returns the content provider for this location.
	 * 
	 * @return <code>IResultContentProvider</code> for this location
	 */
	public IResultContentProvider getProvider();
	
	/**
	 * Determines whether this location exists.
	 * @return <code>true</code> if this location exists, <code>false</code> otherwise
	 */
	public boolean exists();	

	/**
	 * Returns the priority for this location.
	 * 
	 * @return <code>int</code> priority for the location
	 */
	
	public int getPriority();

	/**
	 * Imports Results to target Location
	 * 
	 * @param sourceFile the file to import
	 */
	public void importResultToLocation(File sourceFile) throws CLCoverageZipException;
	
	/**
	 * Determines if a location contains the result
	 * 
	 * @param result the result to look for
	 * @return <code>true</code> if this location contains the result, <code>false</code> otherwise
	 */
	public boolean containsResult(IResultAdapter result);
	
	/**
	 * Replaces a result adapter with another one
	 * @param existing The original result
	 * @param replacement The replacement
	 */
	public void replaceResult(IResultAdapter existing, IResultAdapter replacement);

	
	/**
	 * Returns a flag indicating if this location represents a remote location.
	 * 
	 * @return boolean <code>true</code> if this location is a remote location,
	 * <code>false</code> otherwise.
	 */
	public boolean isRemote();

}
