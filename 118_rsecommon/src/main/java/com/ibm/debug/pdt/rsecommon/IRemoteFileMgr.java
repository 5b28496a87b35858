package com.ibm.debug.pdt.rsecommon;

import java.util.HashMap;

/**
 * Hides whether files come from a local or a remote system. Every lookup names a profile and a
 * connection. The implementation is obtained through RSECommonPlugin.getRemoteFileMgr, so callers
 * must handle a null manager.
 */
public interface IRemoteFileMgr
{

	/**
	 * Downloads the required external files for the given type.
	 * @param type Type of memory
	 * @param profileDir The profile directory
	 */
	public void copyRequiredExternalFiles(Object type, String profileDir);

	/**
	 * Downloads the required external files for the given type.
	 * @param type Type of memory
	 * @param profileName The profile name
	 * @param connName The connection that needs the local directories.
	 * @return The name of the downloaded file
	 * @throws Exception if the download failed
	 */
	public String copyRequiredExternalFiles(String type, String profileName, String connName) throws Exception;

	/**
	 *
	 * @param fileName The file name
	 * @return The contents of the file
	 * @throws Exception If the file is not found
	 */
	public String[] getRemoteFileContents(String fileName, String profileDir, String connName, String remdir)
		throws Exception;

	/**
	 * Returns the available profiles as a map of string keys to string arrays.
	 */
	public HashMap<String, String[]> getAvailableProfiles();

	/**
	 * @return true if the directory is valid, false otherwise
	 */
	public boolean validateDirectory(String profileName, String connName, String remdir);

	/**
	 * Returns the encoding of the given system
	 */
	public String getSystemEncoding(String profileName, String connName, String remdir);

	/**
	 * Returns whether or not the given connection/profile file system is local or remote.
	 */
	public boolean isConnectionLocal(String profileName, String connName);

	/**
	 * @return an array of [0] profile name and [1] connection name
	 * or null, if no connections are found
	 */

	public String[] getAnyLocalConnection();

}
