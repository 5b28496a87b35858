package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.files.ui.resources.UniversalFileTransferUtility;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Remote result paths and the copies of remote coverage files in the workspace. A remote path is
 * written "[profile.]connection:absolute path", as {@link IRemoteFile#getAbsolutePathPlusConnection()}
 * gives it; downloaded files go to the RSE temp files project.
 */
public class CLRemoteUtilities
{
	/** The folder beside a coverage data file that holds its saved source. */
	public static final String SOURCE_FOLDER = "src"; //$NON-NLS-1$

	/** The folder of the temp files project that remote coverage files are gathered in to be analyzed. */
	public static final String CC_RSE_TEMP_FOLDER = "CCRSETemp"; //$NON-NLS-1$

	/** The profile part of a remote path, or null when the path names none. */
	public static String getProfileFromPath(String path)
	{
		String qualified = getQualifiedConnection(path);
		int dot = qualified.indexOf('.');
		return dot > -1 ? qualified.substring(0, dot) : null;
	}

	/** The connection part of a remote path, or the empty string when it has none. */
	public static String getConnectionFromPath(String path)
	{
		String qualified = getQualifiedConnection(path);
		return qualified.substring(qualified.indexOf('.') + 1);
	}

	private static String getQualifiedConnection(String path)
	{
		int idx = path.indexOf(IRemoteFile.CONNECTION_DELIMITER);
		return idx > -1 ? path.substring(0, idx) : ""; //$NON-NLS-1$
	}

	private static String getAbsolutePathFromPath(String path)
	{
		return path.substring(path.indexOf(IRemoteFile.CONNECTION_DELIMITER) + 1);
	}

	/** Resolves a remote result folder, connecting to its system when needed. */
	public static IRemoteFile resolveRemotePath(String path) throws RemoteException
	{
		return resolveRemotePath(path, false, true, true);
	}

	/** Resolves a remote result folder; with onlyResolveWhenConnected, a system not connected gives null. */
	public static IRemoteFile resolveRemotePath(String path, boolean onlyResolveWhenConnected) throws RemoteException
	{
		return resolveRemotePath(path, onlyResolveWhenConnected, true, true);
	}

	/** Resolves a remote result folder; with retry, a failed connect or look-up is tried once more. */
	public static IRemoteFile resolveRemotePath(String path, boolean onlyResolveWhenConnected, boolean retry) throws RemoteException
	{
		return resolveRemotePath(path, onlyResolveWhenConnected, retry, true);
	}

	/**
	 * Resolves a remote path to the remote file of its connection.
	 * 
	 * @param onlyResolveWhenConnected a system that is not connected gives null instead of being connected
	 * @param retry a failed connect or look-up is tried once more
	 * @param folder the path must be an existing folder
	 * @return the remote file, or null when the path names no connection or its system is not connected
	 * @throws RemoteException when the profile or connection is unknown, or the path is no (existing) folder
	 */
	public static IRemoteFile resolveRemotePath(String path, boolean onlyResolveWhenConnected, boolean retry, boolean folder) throws RemoteException
	{
		if (path == null || path.indexOf(IRemoteFile.CONNECTION_DELIMITER) < 1)
			return null;
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		String profileName = getProfileFromPath(path);
		String connectionName = getConnectionFromPath(path);
		IHost[] hosts;
		if (profileName != null)
		{
			ISystemProfile profile = registry.getSystemProfile(profileName);
			if (profile == null)
				throw new RemoteException(profileName, RemoteException.TYPE_INVALID_PROFILE);
			hosts = registry.getHostsByProfile(profile);
		}
		else
			hosts = registry.getHosts();
		IHost host = null;
		for (IHost h : hosts)
			if (connectionName.equalsIgnoreCase(h.getAliasName()))
				host = h;
		if (host == null)
			throw new RemoteException(connectionName, RemoteException.TYPE_INVALID_CONNECTION);
		IRemoteFileSubSystem subsystem = getFileSubSystem(host);
		if (subsystem == null)
			throw new RemoteException(connectionName, RemoteException.TYPE_INVALID_CONNECTION);
		if (!subsystem.isConnected())
		{
			if (onlyResolveWhenConnected)
				return null;
			connect(subsystem, retry);
		}
		String absolutePath = getAbsolutePathFromPath(path);
		IRemoteFile file;
		try
		{
			file = subsystem.getRemoteFileObject(absolutePath, new NullProgressMonitor());
		}
		catch (SystemMessageException e)
		{
			if (!retry)
				throw new RemoteException(e);
			try
			{
				file = subsystem.getRemoteFileObject(absolutePath, new NullProgressMonitor());
			}
			catch (SystemMessageException e2)
			{
				throw new RemoteException(e2);
			}
		}
		if (folder && !file.exists())
			throw new RemoteException(path, RemoteException.TYPE_INVALID_REMOTE_PATH);
		if (folder && !file.isDirectory())
			throw new RemoteException(path, RemoteException.TYPE_REMOTE_PATH_NOT_A_FOLDER);
		return file;
	}

	private static void connect(IRemoteFileSubSystem subsystem, boolean retry) throws RemoteException
	{
		try
		{
			subsystem.connect(new NullProgressMonitor(), false);
		}
		catch (Exception e)
		{
			if (!retry)
				throw new RemoteException(e.getMessage(), RemoteException.TYPE_OTHER);
			try
			{
				subsystem.connect(new NullProgressMonitor(), false);
			}
			catch (Exception e2)
			{
				throw new RemoteException(e2.getMessage(), RemoteException.TYPE_OTHER);
			}
		}
	}

	private static IRemoteFileSubSystem getFileSubSystem(IHost host)
	{
		for (ISubSystem subsystem : RSECorePlugin.getTheSystemRegistry().getSubSystems(host))
			if (subsystem instanceof IRemoteFileSubSystem)
				return (IRemoteFileSubSystem) subsystem;
		return null;
	}

	/** Copies the remote file to the temp files project; null when it could not be copied. */
	public static IFile downloadRemoteFile(IRemoteFile remoteFile)
	{
		Object copy = UniversalFileTransferUtility.downloadResourceToWorkspace(remoteFile, new NullProgressMonitor());
		return copy instanceof IFile ? (IFile) copy : null;
	}

	/** Copies the remote folder with its contents to the temp files project; null when it could not be copied. */
	public static IFolder downloadFolder(IRemoteFile remoteFolder)
	{
		Object copy = UniversalFileTransferUtility.downloadResourceToWorkspace(remoteFolder, new NullProgressMonitor());
		return copy instanceof IFolder ? (IFolder) copy : null;
	}

	/**
	 * Copies the files that belong with a coverage data file: the files of its folder with the same
	 * base name (the name before its first '.').
	 */
	public static IFile[] downloadOtherDataFiles(IRemoteFile dataFile)
	{
		List<IFile> copies = new ArrayList<IFile>();
		IRemoteFile parent = dataFile.getParentRemoteFile();
		if (parent == null)
			return new IFile[0];
		String baseName = baseName(dataFile.getName());
		try
		{
			for (IRemoteFile file : dataFile.getParentRemoteFileSubSystem().list(parent, new NullProgressMonitor()))
			{
				if (!file.isDirectory() && !file.getName().equals(dataFile.getName()) && baseName.equals(baseName(file.getName())))
				{
					IFile copy = downloadRemoteFile(file);
					if (copy != null)
						copies.add(copy);
				}
			}
		}
		catch (SystemMessageException e)
		{
			CCUtilities.log(e);
		}
		return copies.toArray(new IFile[copies.size()]);
	}

	private static String baseName(String name)
	{
		int dot = name.indexOf('.');
		return dot > -1 ? name.substring(0, dot) : name;
	}

	/** Copies the saved source folder of the remote folder; null when the folder has none. */
	public static IFolder downloadSource(IRemoteFile remoteFolder)
	{
		if (remoteFolder == null)
			return null;
		try
		{
			IRemoteFile source = remoteFolder.getParentRemoteFileSubSystem().getRemoteFileObject(remoteFolder, SOURCE_FOLDER, new NullProgressMonitor());
			return source.exists() && source.isDirectory() ? downloadFolder(source) : null;
		}
		catch (SystemMessageException e)
		{
			CCUtilities.log(e);
			return null;
		}
	}

	/** Gathers the copies of a remote coverage data file, its other data files and its source in one folder. */
	public static IFile copyRemoteFilesToCCRSETempLocation(IFile dataFile, IFile[] dataFiles, IFolder source)
	{
		return copyRemoteFilesToCCRSETempLocation(dataFile, dataFiles, source, new NullProgressMonitor());
	}

	/**
	 * Gathers the copies of a remote coverage data file, its other data files and its source folder
	 * in a folder of their own, CCRSETemp/&lt;base name&gt; of the temp files project, so that they
	 * are analyzed together.
	 * 
	 * @return the data file in that folder, or the given copy when they could not be gathered
	 */
	public static IFile copyRemoteFilesToCCRSETempLocation(IFile dataFile, IFile[] dataFiles, IFolder source, IProgressMonitor monitor)
	{
		SubMonitor progress = SubMonitor.convert(monitor, 2 + (dataFiles != null ? dataFiles.length : 0));
		IFolder target = SystemResourceManager.getRemoteSystemsTempFilesProject().getFolder(CC_RSE_TEMP_FOLDER).getFolder(baseName(dataFile.getName()));
		try
		{
			mkdirs(target);
			IFile copy = copy(dataFile, target, progress.split(1));
			if (dataFiles != null)
				for (IFile file : dataFiles)
					copy(file, target, progress.split(1));
			if (source != null && source.exists())
			{
				IFolder targetSource = target.getFolder(SOURCE_FOLDER);
				if (targetSource.exists())
					targetSource.delete(true, null);
				source.copy(targetSource.getFullPath(), true, progress.split(1));
			}
			return copy;
		}
		catch (CoreException e)
		{
			CCUtilities.log(e);
			return dataFile;
		}
	}

	private static IFile copy(IFile file, IFolder target, IProgressMonitor monitor) throws CoreException
	{
		IFile copy = target.getFile(file.getName());
		if (copy.exists())
			copy.delete(true, null);
		file.copy(copy.getFullPath(), true, monitor);
		return copy;
	}

	private static void mkdirs(IFolder folder) throws CoreException
	{
		IContainer parent = folder.getParent();
		if (parent instanceof IFolder)
			mkdirs((IFolder) parent);
		if (!folder.exists())
			folder.create(IResource.FORCE, true, null);
	}

	/** Copies a local file into the remote folder, on the file subsystem of the host. */
	public static void uploadFileRemote(String localPath, IRemoteFile remoteDir, IHost host) throws SystemMessageException
	{
		IRemoteFileSubSystem subsystem = remoteDir.getParentRemoteFileSubSystem();
		if (subsystem == null)
			subsystem = getFileSubSystem(host);
		String name = new java.io.File(localPath).getName();
		IRemoteFile destination = subsystem.getRemoteFileObject(remoteDir, name, new NullProgressMonitor());
		subsystem.upload(localPath, destination, subsystem.getRemoteEncoding(), new NullProgressMonitor());
	}
}
