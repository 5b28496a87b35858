package com.ibm.etools.iseries.subsystems.qsys.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * Finds, for local copies of remote source, the connection of their project and the
 * record length of their source file.
 */
public interface IRemoteSourceLocator {

	/**
	 * @return the connection associated with the project, or null if there is none
	 */
	public IBMiConnection getAssociatedProjectConnection(IProject project);

	/**
	 * @return the record length of the file's source file, or 0 if it is not known
	 */
	public int getRecordLength(IFile file);
}
