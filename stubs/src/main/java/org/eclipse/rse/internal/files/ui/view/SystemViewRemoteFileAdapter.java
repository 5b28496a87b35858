// Stand-in for the Remote System Explorer's remote file view adapter (outside code, not on any registry): how the
// Remote Systems view shows the files of a file subsystem: by name, a folder with its files and folders as children; a
// file opens in an editor on a double-click.
package org.eclipse.rse.internal.files.ui.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class SystemViewRemoteFileAdapter implements ISystemViewElementAdapter, IAdapterFactory {

	public String getText(Object element) {
		return getName(element);
	}

	public String getName(Object element) {
		IRemoteFile file = (IRemoteFile) element;
		return file.isRoot() ? file.getAbsolutePath() : file.getName();
	}

	public ImageDescriptor getImageDescriptor(Object element) {
		return PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(((IRemoteFile) element).isDirectory() ? ISharedImages.IMG_OBJ_FOLDER : ISharedImages.IMG_OBJ_FILE);
	}

	@Override
	public boolean hasChildren(IAdaptable element) {
		return ((IRemoteFile) element).isDirectory();
	}

	@Override
	public Object[] getChildren(IAdaptable element, IProgressMonitor monitor) {
		IRemoteFile folder = (IRemoteFile) element;
		try {
			return folder.isDirectory() ? folder.getParentRemoteFileSubSystem().list(folder, monitor) : new Object[0];
		} catch (SystemMessageException e) {
			return new Object[] { e.getMessage() };
		}
	}

	/** Opens a file in the editor of its name (its saves reach the file); a folder is left to the viewer. */
	@Override
	public boolean handleDoubleClick(Object element) {
		IRemoteFile file = (IRemoteFile) element;
		return !file.isDirectory() && new SystemEditableRemoteFile(file).open(null);
	}

	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adaptableObject instanceof IRemoteFile && adapterType == ISystemViewElementAdapter.class ? adapterType.cast(this) : null;
	}

	public Class<?>[] getAdapterList() {
		return new Class<?>[] { ISystemViewElementAdapter.class };
	}
}
