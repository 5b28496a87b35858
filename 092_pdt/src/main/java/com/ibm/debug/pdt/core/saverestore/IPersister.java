package com.ibm.debug.pdt.core.saverestore;

import org.eclipse.core.runtime.IPath;

/**
 * Saves and restores ISaveRestore objects. Contributed through the com.ibm.debug.pdt.core.profilepersister
 * extension point (see PDTCorePlugin.getPersister).
 */
public interface IPersister
{
	/**
	 * Saves the object to its file (ISaveRestore.getFileName) in the given directory.
	 *
	 * @param objToSave the object to save
	 * @param savePath the directory to save to
	 */
	public void save(ISaveRestore objToSave, IPath savePath) throws Exception;

	/**
	 * Reads back an object saved with save.
	 *
	 * @param objToRestore the object whose file is read
	 * @param restorePath the directory the file is in
	 * @return the object read from the file
	 */
	public Object restore(ISaveRestore objToRestore, IPath restorePath) throws Exception;
}
