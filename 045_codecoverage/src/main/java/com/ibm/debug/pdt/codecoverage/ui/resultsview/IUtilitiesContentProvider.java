package com.ibm.debug.pdt.codecoverage.ui.resultsview;

import java.nio.file.DirectoryNotEmptyException;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.swt.widgets.Shell;

/**
 * The <code>IUtilitiesContentProvider</code> defines the methods that a remote result
 * location utilities provider needs to adhere to.  This utility manages the use of the locations
 * and handles the communication between the local system and the remote system that the location
 * represents.
 */
public interface IUtilitiesContentProvider
{
	/**
	 * Asks the user for a location path.
	 */
	public String getLocationPath(Shell shell, String title, boolean directoryOnly, boolean allowNew, String description) throws Exception;
	
	/**
	 * Launches the dialog used to create a new connection to a remote system.
	 * 
	 * @param shell Shell for parenting the dialog.
	 */
	public void openNewConnectionDialog(Shell shell);
	
	/**
	 * Returns a list of the available connections.
	 * 
	 * @return List<String> of available connections
	 */
	public List<String> getConnectionList();
	
	/**
	 * Returns the remote source folder location defined by host being contacted for remote
	 * access. 
	 * 
	 * @return IFolder with the base location
	 */
	public IFolder getRemoteSourceFolder();
	
	/**
	 * Returns the remote data files defined by this content provider.
	 * 
	 * @return IFile[] of the file structure
	 */
	public IFile[] getRemoteDataFiles();
	
	/**
	 * Checks whether a file exists in the given parent folder.
	 * 
	 * @param parentFolder the folder to look in
	 * @param childFile the file to look for
	 * 
	 * @return <code>true</code> if the file exists, <code>false</code> otherwise
	 */
	public boolean isFileExists(String parentFolder, String childFile);
	
	/**
	 * Uploads the file from the local system (given the <code>localPath</code>)
	 * to the host system created given the connection name.
	 * 
	 * @param localPath local path to the file on the local system
	 * @param remotePath remote path to the file on the host system
	 * @param connectionName name of the host directed at
	 * 
	 * @throws ResultException
	 */
	public void uploadFileToRemoteSystem(String localPath, String remotePath, String connectionName) throws ResultException;
	
	/**
	 * Checks to see if the connection given by the host name is connected.
	 * 
	 * @param hostName name of the host to contact
	 * 
	 * @return <code>true</code> if the connection is connected already,
	 * <code>false</code> otherwise
	 */
	public boolean isHostConnected(String hostName);
	
	/**
	 * Determines if the entered location path matches one that
	 * is recognized by the remote results store.
	 * 
	 * @param locationPath Location path to be used in the search
	 * 
	 * @return <code>true</code> if the location is valid,
	 * <code>false</code> otherwise
	 */
	public boolean isValidLocation(String locationPath, String oldLocation);
	
	
	/**
	 * Returns the location path to use within the results view.
	 * The contents provider will use the <code>oldLocation</code>
	 * value to determine whether or not to return a remote location 
	 * connection.
	 * 
	 * @return String with the desired location path
	 */
	public String determineLocationPath(String locationPath, String oldLocation);
	
	/**
	 * Determines if the given entry exists as a valid file on a remote
	 * system.
	 * @param locationPath
	 * @param oldLocation
	 * 
	 * @return <code>true</code> if the valid entered connection is validated,
	 * <code>false</code> otherwise
	 */
	public boolean isValidRemoteLocation(String locationPath, String oldLocation);
	
	/**
	 * Populates the remote system with the value contained within
	 * <code>locationPath</code>.
	 * 
	 * @param locationPath
	 * @param oldLocationPath
	 * 
	 * @return the resulting remote path
	 */
	public String populateRemotePath(String locationPath, String oldLocationPath);
	
    /**
	 * Create a temporary file if not already present in the location
	 * specified.
	 * 
	 * @param locationPath
	 * @param oldLocationPath
	 * 
	 * @return IFile to use
	 */
	public IFile handleRemoteFile(String locationPath, String oldLocationPath);
	
	/**
	 * Checks if location is empty or not
	 * 
	 * @param locationPath
	 * @param fLocationPath
	 * 
	 * @return <code>true</code> of location is empty
	 * <code>false</code>  otherwise
	 */
	public boolean isLocationEmpty(String locationPath,String fLocationPath);
	
	/**
	 * Uploads the folder from the local system (given the <code>localPath</code>)
	 * to the host system created given the connection name.
	 * 
	 * @param localPath local path to the folder on the local system
	 * @param remotePath remote path to the folder on the host system
	 * @param connectionName name of the host directed at
	 * 
	 * @throws ResultException
	 */
	public void uploadFolderToRemoteSystem(String localPath, String remotePath, String connectionName) throws ResultException, DirectoryNotEmptyException;

}
