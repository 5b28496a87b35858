// Stand-in for the Remote System Explorer's IRemoteFile (outside code, not on any registry): a file or folder of a connection's file subsystem.
package org.eclipse.rse.subsystems.files.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.model.IHost;

public interface IRemoteFile extends IAdaptable {

	char CONNECTION_DELIMITER = ':';

	String getName();

	String getAbsolutePath();

	/** The connection name, a colon and the absolute path. */
	String getAbsolutePathPlusConnection();

	String getParentPath();

	IRemoteFile getParentRemoteFile();

	IRemoteFileSubSystem getParentRemoteFileSubSystem();

	IHost getHost();

	String getSeparator();

	char getSeparatorChar();

	String getExtension();

	boolean exists();

	boolean isFile();

	boolean isDirectory();

	boolean isRoot();

	boolean canRead();

	boolean canWrite();

	long getLength();

	long getLastModified();

	String getEncoding();

	/** The local file behind the remote one, where the file subsystem has one (a java.io.File), else null. */
	Object getFile();
}
