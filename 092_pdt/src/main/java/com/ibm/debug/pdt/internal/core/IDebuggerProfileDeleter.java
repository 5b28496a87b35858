package com.ibm.debug.pdt.internal.core;

/**
 * Deletes the debugger profiles saved on disk.
 */
public interface IDebuggerProfileDeleter
{
	/**
	 * Deletes the saved profile files of all debugger types.
	 */
	public void deleteAllSavedDebuggerProfiles();
}
