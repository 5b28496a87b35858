// Stand-in for the Remote System Explorer's UniversalFileTransferUtility (outside code, not on any registry): copies
// remote files and folders into the temp files project through their file subsystem.
package org.eclipse.rse.files.ui.resources;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class UniversalFileTransferUtility {

	/**
	 * Copies the remote file (or folder, with its contents) to RemoteSystemsTempFiles/&lt;host name&gt;/&lt;remote path&gt;.
	 * @return the workspace file or folder of the copy, or null when the copy failed or was canceled
	 */
	public static Object downloadResourceToWorkspace(IRemoteFile srcFileOrFolder, IProgressMonitor monitor) {
		IRemoteFileSubSystem subsystem = srcFileOrFolder.getParentRemoteFileSubSystem();
		if (subsystem == null || !srcFileOrFolder.exists()) return null;
		IProject project = SystemResourceManager.getRemoteSystemsTempFilesProject();
		IPath path = getWorkspacePath(srcFileOrFolder);
		try {
			IResource result = srcFileOrFolder.isDirectory() ? project.getFolder(path) : project.getFile(path);
			// Each call downloads the whole file or tree again, even when the local copy is
			// current. RSE's own utility keeps the remote file's modification time on the local
			// copy and skips files that have not changed.
			download(subsystem, srcFileOrFolder, result, monitor);
			if (monitor != null && monitor.isCanceled()) return null;
			result.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			return result;
		} catch (SystemMessageException e) {
			RSECorePlugin.getDefault().getLog().log(new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, RSECorePlugin.PLUGIN_ID, e.getMessage(), e));
		} catch (CoreException e) {
			RSECorePlugin.getDefault().getLog().log(e.getStatus());
		}
		return null;
	}

	private static IPath getWorkspacePath(IRemoteFile file) {
		String host = file.getHost() != null ? file.getHost().getHostName() : "local"; //$NON-NLS-1$
		String remotePath = file.getAbsolutePath().replace(file.getSeparatorChar(), '/').replace(":", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return new Path(host).append(remotePath);
	}

	private static void download(IRemoteFileSubSystem subsystem, IRemoteFile source, IResource target, IProgressMonitor monitor) throws SystemMessageException, CoreException {
		if (monitor != null && monitor.isCanceled()) return;
		if (source.isDirectory()) {
			IFolder folder = (IFolder) target;
			mkdirs(folder);
			for (IRemoteFile child : subsystem.list(source, monitor)) {
				IResource childTarget = child.isDirectory() ? folder.getFolder(child.getName()) : folder.getFile(child.getName());
				download(subsystem, child, childTarget, monitor);
			}
		} else {
			IFile file = (IFile) target;
			if (file.getParent() instanceof IFolder) mkdirs((IFolder) file.getParent());
			subsystem.download(source, file.getLocation().toOSString(), source.getEncoding(), monitor);
		}
	}

	private static void mkdirs(IFolder folder) throws CoreException {
		IContainer parent = folder.getParent();
		if (parent instanceof IFolder) mkdirs((IFolder) parent);
		if (!folder.exists()) folder.create(true, true, null);
	}
}
