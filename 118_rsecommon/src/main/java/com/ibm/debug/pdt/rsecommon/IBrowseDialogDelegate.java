package com.ibm.debug.pdt.rsecommon;

import java.util.HashMap;

/**
 * The following interface defines a dialog used to browse for local or remote files. The interface is used to abstract the
 * implementation of the remote browse dialog.
 */
public interface IBrowseDialogDelegate {

	/**
	 * Opens the Remote Browse dialog.
	 * @param defaultToLink If true, the default field will be the Link field, if false
	 * the default field will be the Source field.
	 */
	public int open(boolean defaultToLink);

	/**
	 * Opens the Remote Browse dialog with the given existing sources.
	 */
	public int open(boolean defaultToLink, String[] existingSources);

	/**
	 * Returns the selection info for this browse dialog.
	 */
	public HashMap<String, Object> getSelectionInfo();

	/**
	 * Returns the file manager implementation for this browse dialog.
	 */
	public IRemoteFileMgr getFileManager();

	/**
	 * Returns the path to a temp file for the current selection of this browse dialog.
	 */
	public String getTempFileForSelection();

	/**
	 * Returns the selected file for this browse dialog.
	 */
	public Object getSelectedFile();

	/**
	 * Sets the initial selection for this browse dialog.
	 */
	public void setInitialSelection(String profile, String connection, String remdir, boolean isRemote);

	/**
	 * Sets the default connection.
	 */
	public void setDefaultConnection(String profile, String connection);

	/**
	 * Sets the default connection for this browse dialog.
	 */
	public void setDefaultConnection(String profile, String connection, boolean tsonly);
}
