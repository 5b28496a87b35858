// Stand-in for the Remote System Explorer's IRemoteFileSubSystem (outside code, not on any registry): list, fetch, store, rename and delete the files of a connection.
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Declares only part of RSE's IRemoteFileSubSystem; the real interface also has copy, move,
 * setLastModified and setReadOnly, which code built against this stub cannot reach.
 */
public interface IRemoteFileSubSystem extends ISubSystem {

	IRemoteFile getRemoteFileObject(String folderOrFileName, IProgressMonitor monitor) throws SystemMessageException;

	IRemoteFile getRemoteFileObject(IRemoteFile parent, String fileName, IProgressMonitor monitor) throws SystemMessageException;

	IRemoteFile[] list(IRemoteFile parent, IProgressMonitor monitor) throws SystemMessageException;

	IRemoteFile[] list(IRemoteFile parent, int fileType, IProgressMonitor monitor) throws SystemMessageException;

	IRemoteFile[] list(IRemoteFile parent, String fileNameFilter, int fileType, IProgressMonitor monitor) throws SystemMessageException;

	IRemoteFile createFile(IRemoteFile fileToCreate, IProgressMonitor monitor) throws SystemMessageException;

	IRemoteFile createFolder(IRemoteFile folderToCreate, IProgressMonitor monitor) throws SystemMessageException;

	boolean delete(IRemoteFile folderOrFile, IProgressMonitor monitor) throws SystemMessageException;

	boolean rename(IRemoteFile folderOrFile, String newName, IProgressMonitor monitor) throws SystemMessageException;

	void download(IRemoteFile source, String destination, String encoding, IProgressMonitor monitor) throws SystemMessageException;

	void upload(String source, IRemoteFile destination, String encoding, IProgressMonitor monitor) throws SystemMessageException;

	String getRemoteEncoding();
}
