// Stand-in for the Remote System Explorer's remote files (outside code, not on any registry): a remote file kept as a java.io.File on this machine.
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.model.IHost;

public class LocalRemoteFile extends PlatformObject implements IRemoteFile {

	private final LocalFileSubSystem subsystem;
	private final File file;

	public LocalRemoteFile(LocalFileSubSystem subsystem, File file) {
		this.subsystem = subsystem;
		this.file = file.getAbsoluteFile();
	}

	public String getName() { return file.getName(); }

	public String getAbsolutePath() { return file.getPath(); }

	public String getAbsolutePathPlusConnection() {
		IHost h = getHost();
		return (h != null ? h.getAliasName() : "") + CONNECTION_DELIMITER + getAbsolutePath(); //$NON-NLS-1$
	}

	public String getParentPath() { return file.getParent(); }

	public IRemoteFile getParentRemoteFile() {
		File p = file.getParentFile();
		return p == null ? null : new LocalRemoteFile(subsystem, p);
	}

	public IRemoteFileSubSystem getParentRemoteFileSubSystem() { return subsystem; }

	public IHost getHost() { return subsystem != null ? subsystem.getHost() : null; }

	/**
	 * Always this machine's separator, where RSE gives the remote system's, so on Windows paths
	 * use backslashes even for a Unix connection.
	 */
	public String getSeparator() { return File.separator; }

	public char getSeparatorChar() { return File.separatorChar; }

	public String getExtension() {
		String n = getName();
		int i = n.lastIndexOf('.');
		return i < 0 ? null : n.substring(i + 1);
	}

	public boolean exists() { return file.exists(); }

	public boolean isFile() { return file.isFile(); }

	public boolean isDirectory() { return file.isDirectory(); }

	public boolean isRoot() { return file.getParentFile() == null; }

	public boolean canRead() { return file.canRead(); }

	public boolean canWrite() { return file.canWrite(); }

	public long getLength() { return file.length(); }

	public long getLastModified() { return file.lastModified(); }

	public String getEncoding() { return subsystem != null ? subsystem.getRemoteEncoding() : System.getProperty("file.encoding"); } //$NON-NLS-1$

	public Object getFile() { return file; }

	@Override
	public boolean equals(Object o) { return o instanceof LocalRemoteFile && ((LocalRemoteFile) o).file.equals(file); }

	@Override
	public int hashCode() { return file.hashCode(); }

	@Override
	public String toString() { return getAbsolutePath(); }
}
