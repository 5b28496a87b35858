// Stand-in for the Remote System Explorer's file subsystems (outside code, not on any registry): the files of a connection, served from this machine's file system; a filter string lists a folder's files.
package org.eclipse.rse.subsystems.files.core.subsystems;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.IFileService;
import org.eclipse.rse.services.files.RemoteFileIOException;

public class LocalFileSubSystem extends SubSystem implements IRemoteFileSubSystem {

	public LocalFileSubSystem(IHost host) {
		// the local connection is always connected, as RSE's is
		super(host, new AbstractConnectorService("Local files", host) { //$NON-NLS-1$
			@Override
			public boolean isConnected() { return true; }
		});
		if (host instanceof Host) ((Host) host).addSubSystem(this);
	}

	/** The files of a connection to another host through its own connector service, which opens only to this machine. */
	public LocalFileSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
		if (host instanceof Host) ((Host) host).addSubSystem(this);
	}

	@Override
	public Object getAdapter(Class adapter) {
		// The IFileService adapter here has no methods, only the list-filter constants, unlike
		// RSE's file service, which lists, reads and writes files.
		if (adapter == IFileService.class) return new IFileService() { };
		return super.getAdapter(adapter);
	}

	private LocalRemoteFile wrap(File f) {
		return new LocalRemoteFile(this, f);
	}

	private static File fileOf(IRemoteFile f) {
		return f.getFile() instanceof File ? (File) f.getFile() : new File(f.getAbsolutePath());
	}

	public IRemoteFile getRemoteFileObject(String folderOrFileName, IProgressMonitor monitor) {
		return wrap(new File(folderOrFileName));
	}

	public IRemoteFile getRemoteFileObject(IRemoteFile parent, String fileName, IProgressMonitor monitor) {
		return wrap(new File(fileOf(parent), fileName));
	}

	public IRemoteFile[] list(IRemoteFile parent, IProgressMonitor monitor) {
		return list(parent, null, IFileService.FILE_TYPE_FILES_AND_FOLDERS, monitor);
	}

	public IRemoteFile[] list(IRemoteFile parent, int fileType, IProgressMonitor monitor) {
		return list(parent, null, fileType, monitor);
	}

	/** The filter may use * as a wildcard; null or "*" lists everything. */
	public IRemoteFile[] list(IRemoteFile parent, String fileNameFilter, int fileType, IProgressMonitor monitor) {
		File[] children = fileOf(parent).listFiles();
		List<IRemoteFile> result = new ArrayList<IRemoteFile>();
		if (children != null) {
			java.util.Arrays.sort(children);
			String regex = fileNameFilter == null ? null : fileNameFilter.replace(".", "\\.").replace("*", ".*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			for (File c : children) {
				if (fileType == IFileService.FILE_TYPE_FILES && !c.isFile()) continue;
				if (fileType == IFileService.FILE_TYPE_FOLDERS && !c.isDirectory()) continue;
				if (regex != null && !c.getName().matches(regex)) continue;
				result.add(wrap(c));
			}
		}
		return result.toArray(new IRemoteFile[result.size()]);
	}

	/** A filter string names a folder and the files in it, e.g. /home/user/* or /home/user/*.txt. */
	@Override
	protected Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor) {
		int slash = filterString.lastIndexOf('/');
		String folder = slash <= 0 ? "/" : filterString.substring(0, slash); //$NON-NLS-1$
		return list(getRemoteFileObject(folder, monitor), filterString.substring(slash + 1), IFileService.FILE_TYPE_FILES_AND_FOLDERS, monitor);
	}

	public IRemoteFile createFile(IRemoteFile fileToCreate, IProgressMonitor monitor) throws SystemMessageException {
		try {
			File f = fileOf(fileToCreate);
			f.getParentFile().mkdirs();
			f.createNewFile();
			return wrap(f);
		} catch (IOException e) {
			throw new RemoteFileIOException(e);
		}
	}

	/**
	 * A failed mkdirs goes unreported in this stub, where RSE throws a SystemMessageException when
	 * the folder cannot be made.
	 */
	public IRemoteFile createFolder(IRemoteFile folderToCreate, IProgressMonitor monitor) {
		File f = fileOf(folderToCreate);
		f.mkdirs();
		return wrap(f);
	}

	public boolean delete(IRemoteFile folderOrFile, IProgressMonitor monitor) {
		return deleteTree(fileOf(folderOrFile));
	}

	private static boolean deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) deleteTree(c);
		return f.delete();
	}

	public boolean rename(IRemoteFile folderOrFile, String newName, IProgressMonitor monitor) {
		File f = fileOf(folderOrFile);
		return f.renameTo(new File(f.getParentFile(), newName));
	}

	/**
	 * The encoding and the monitor are ignored, and bytes are copied unchanged; RSE converts text
	 * between the remote file's encoding and the given one.
	 */
	public void download(IRemoteFile source, String destination, String encoding, IProgressMonitor monitor) throws SystemMessageException {
		try {
			File dest = new File(destination);
			if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
			Files.copy(fileOf(source).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RemoteFileIOException(e);
		}
	}

	/**
	 * As in download, the encoding and monitor are ignored.
	 */
	public void upload(String source, IRemoteFile destination, String encoding, IProgressMonitor monitor) throws SystemMessageException {
		try {
			File dest = fileOf(destination);
			if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
			Files.copy(new File(source).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RemoteFileIOException(e);
		}
	}

	/**
	 * Gives this JVM's file.encoding for every connection, where RSE asks the connected host.
	 */
	public String getRemoteEncoding() {
		return System.getProperty("file.encoding"); //$NON-NLS-1$
	}

	@Override
	public org.eclipse.rse.core.subsystems.ISubSystemConfiguration getSubSystemConfiguration() {
		// A new configuration on each call, not the one shared instance RSE keeps per subsystem
		// kind.
		return new org.eclipse.rse.subsystems.files.local.LocalFileSubSystemConfiguration();
	}
}
