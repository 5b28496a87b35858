package com.ibm.debug.pdt.core.saverestore;

/**
 * An object that can be saved to a file and restored from it by the contributed persister
 * (see PDTCorePlugin.getPersister).
 */
public interface ISaveRestore
{
	/**
	 * @return the name, without directory, of the file the object is saved to
	 */
	public String getFileName();

	/**
	 * @return the version of the save format the object writes
	 */
	public SaveRestoreVersion getSaveRestoreVersion();
}
