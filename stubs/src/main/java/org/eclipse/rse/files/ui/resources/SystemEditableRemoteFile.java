// Stand-in for the Remote System Explorer's SystemEditableRemoteFile (outside code, not on any registry): a remote file
// with its local copy in the RemoteSystemsTempFiles project, and the editor open on that copy, whose saves are uploaded.
package org.eclipse.rse.files.ui.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

public class SystemEditableRemoteFile implements ISystemEditableRemoteObject {

	/** The project that holds the local copies of remote files. */
	public static final String TEMP_FILES_PROJECT = "RemoteSystemsTempFiles"; //$NON-NLS-1$

	private final IRemoteFile remoteFile;

	public SystemEditableRemoteFile(IRemoteFile remoteFile) {
		this.remoteFile = remoteFile;
	}

	public IRemoteFile getRemoteFile() {
		return remoteFile;
	}

	public Object getRemoteObject() {
		return remoteFile;
	}

	/** @return the file subsystem the remote file comes from */
	public ISubSystem getSubSystem() {
		return remoteFile.getParentRemoteFileSubSystem();
	}

	/** @return the local copy: RemoteSystemsTempFiles/<host name>/<remote path>, beside the copies of the host's members */
	public IFile getLocalResource() {
		String path = remoteFile.getAbsolutePath().replace('\\', '/').replace(":", ""); //$NON-NLS-1$ //$NON-NLS-2$
		String host = remoteFile.getHost() == null ? "local" : remoteFile.getHost().getHostName(); //$NON-NLS-1$
		return ResourcesPlugin.getWorkspace().getRoot().getProject(TEMP_FILES_PROJECT).getFile(new Path(host).append(path));
	}

	/**
	 * Copies the remote file into its local copy (making the temp files project and folders when missing); when it
	 * cannot, the user is told why.
	 * @return whether the copy was made
	 */
	public boolean download(org.eclipse.swt.widgets.Shell shell) {
		try {
			IFile local = getLocalResource();
			org.eclipse.core.resources.IProject project = local.getProject();
			if (!project.exists())
				project.create(null);
			if (!project.isOpen())
				project.open(null);
			java.io.File target = local.getLocation().toFile();
			target.getParentFile().mkdirs();
			remoteFile.getParentRemoteFileSubSystem().download(remoteFile, target.getAbsolutePath(), remoteFile.getEncoding(), null);
			local.refreshLocal(IResource.DEPTH_ZERO, null);
			return true;
		} catch (Exception e) {
			String text = "Cannot download " + remoteFile.getAbsolutePath() + ": " + (e.getCause() != null ? e.getCause() : e); //$NON-NLS-1$ //$NON-NLS-2$
			if (PlatformUI.isWorkbenchRunning()) // on the display's thread: a verifier downloads from its own
				PlatformUI.getWorkbench().getDisplay().syncExec(() -> org.eclipse.jface.dialogs.MessageDialog.openError(shell, "Open", text)); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * Brings up the editor open on the local copy, else downloads the file and opens the copy in the editor of its
	 * name in the active page; each save of that editor uploads the copy to the remote file.
	 * @return whether the editor is up
	 */
	public boolean open(org.eclipse.swt.widgets.Shell shell) {
		IEditorPart editor = getEditorPart();
		try {
			if (editor == null) {
				if (!download(shell)) return false;
				IEditorPart opened = editor = org.eclipse.ui.ide.IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), getLocalResource());
				opened.addPropertyListener((source, property) -> {
					if (property == IEditorPart.PROP_DIRTY && !opened.isDirty()) upload();
				});
			}
			editor.getSite().getPage().activate(editor);
			return true;
		} catch (org.eclipse.ui.PartInitException e) {
			org.eclipse.core.runtime.ILog.get().log(e.getStatus());
			return false;
		}
	}

	/** Copies the local copy to the remote file. */
	private void upload() {
		try {
			remoteFile.getParentRemoteFileSubSystem().upload(getLocalResource().getLocation().toOSString(), remoteFile, remoteFile.getEncoding(), null);
		} catch (org.eclipse.rse.services.clientserver.messages.SystemMessageException e) {
			org.eclipse.core.runtime.ILog.get().error("Cannot upload " + remoteFile.getAbsolutePath(), e); //$NON-NLS-1$
		}
	}

	/** @return the editor open on the local copy, or null when none is */
	public IEditorPart getEditorPart() {
		if (!PlatformUI.isWorkbenchRunning())
			return null;
		IFile local = getLocalResource();
		for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
			for (IWorkbenchPage page : window.getPages()) {
				for (IEditorReference ref : page.getEditorReferences()) {
					IEditorPart editor = ref.getEditor(false);
					IEditorInput input = editor == null ? null : editor.getEditorInput();
					if (input instanceof FileEditorInput && ((FileEditorInput) input).getFile().equals(local))
						return editor;
				}
			}
		}
		return null;
	}
}
