// Stand-in for the TPF toolkit's connection manager (outside product, not on any registry): only the members this program calls.
// No TPF connection is known on this machine: only paths of the local system ("localhost" or
// this machine's name) are looked up, in the local file system; a file's local replica is a copy
// in the RemoteSystemsTempFiles project where the workspace holds no file at its location.
package com.ibm.tpf.connectionmgr.core;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.core.SystemResourceManager;

public class ConnectionManager
{
	/**
	 * Looks up the file or folder that the filter names in the folder of the connection path.
	 */
	public static LocateBaseFileOrFolderResult getBaseItemFromConnectionPath(ConnectionPath path, boolean isFolder, boolean mustExist)
	{
		if (path == null || !isLocalSystem(path.getRemoteSystemName()) || path.getPath() == null)
			return new LocateBaseFileOrFolderResult(null);
		String local = path.getPath().replace('\\', File.separatorChar); // a UNC name's path, with this machine's separators
		File f = path.getFilter() == null || path.getFilter().length() == 0 ? new File(local) : new File(local, path.getFilter());
		if (mustExist && !(isFolder ? f.isDirectory() : f.isFile()))
			return new LocateBaseFileOrFolderResult(null);
		return new LocateBaseFileOrFolderResult(new LocalItem(f));
	}

	static boolean isLocalSystem(String name)
	{
		if (name == null)
			return false;
		if (name.equalsIgnoreCase("localhost") || name.equals("127.0.0.1")) //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		try
		{
			return name.equalsIgnoreCase(InetAddress.getLocalHost().getHostName());
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * A local file; its replica is the workspace file at the same location, when the workspace
	 * holds one.
	 */
	static class LocalItem implements ISupportedBaseItem
	{
		private final File file;

		LocalItem(File file)
		{
			this.file = file;
		}

		public String getName()
		{
			return file.getName();
		}

		public Object getLocalReplica()
		{
			try
			{
				IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(file.toURI());
				if (files.length > 0)
					return files[0];
				// else a copy in the remote systems' temporary files project, as a remote file is downloaded there
				IProject temp = SystemResourceManager.getRemoteSystemsTempFilesProject();
				IFile replica = temp.getFile(new Path("localhost").append(file.getAbsolutePath())); //$NON-NLS-1$
				java.nio.file.Path target = replica.getLocation().toFile().toPath();
				Files.createDirectories(target.getParent());
				Files.copy(file.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
				temp.refreshLocal(IResource.DEPTH_INFINITE, null);
				return replica;
			}
			catch (IllegalStateException | IOException | CoreException e)
			{
				return null;
			}
		}

		@Override
		public String toString()
		{
			return new Path(file.getPath()).toString();
		}
	}
}
