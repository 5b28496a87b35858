// Stand-in for the Remote System Explorer's remote resource selection dialogs (outside code, not on any registry):
// a tree of the connections, their file subsystems and remote files to pick one from (a connection connects when its files are listed).
package org.eclipse.rse.ui.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

/**
 * Shows a tree in a title-area dialog for picking remote files. At the top are the system
 * registry's hosts, or, when a default host is set as the only one, that host's roots directly.
 * Under each host are the "/" roots of its file subsystems, each connected first, and under each
 * folder its listing. The filters, pre-selection and multiple-selection flag take effect only if
 * set before the dialog area is built. On OK the result keeps only the IRemoteFile entries of the
 * selection. A listing error becomes the dialog's error message and gives no children.
 */
public abstract class SystemRemoteResourceDialog extends TitleAreaDialog {

	private String title;
	private String message;
	private ViewerFilter customFilter;
	private Object preSelection;
	private IHost defaultHost;
	private boolean onlyDefaultHost;
	private boolean allowMultiple;
	private TreeViewer viewer;
	private Object[] result = new Object[0];

	protected SystemRemoteResourceDialog(Shell shell) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/** Whether the dialog shows files too, or only folders. */
	protected abstract boolean showFiles();

	@Override
	public void setTitle(String title) {
		this.title = title;
		if (getShell() != null) super.setTitle(title);
	}

	@Override
	public void setMessage(String message) {
		this.message = message;
		if (getShell() != null) super.setMessage(message);
	}

	public void setCustomViewerFilter(ViewerFilter filter) { customFilter = filter; }

	public void setPreSelection(Object selection) { preSelection = selection; }

	public void setAllowMultiple(boolean multiple) { allowMultiple = multiple; }

	/** Starts the tree at the host; with onlyConnection, no other host is shown. */
	public void setDefaultSystemConnection(IHost host, boolean onlyConnection) {
		defaultHost = host;
		onlyDefaultHost = onlyConnection;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		if (title != null) super.setTitle(title);
		if (message != null) super.setMessage(message);
		viewer = new TreeViewer(area, SWT.BORDER | (allowMultiple ? SWT.MULTI : SWT.SINGLE));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 300;
		gd.widthHint = 400;
		viewer.getTree().setLayoutData(gd);
		viewer.setContentProvider(new RemoteContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof IHost) return ((IHost) element).getAliasName();
				if (element instanceof IRemoteFile) {
					IRemoteFile f = (IRemoteFile) element;
					return f.getName().length() > 0 ? f.getName() : f.getAbsolutePath();
				}
				return String.valueOf(element);
			}
		});
		if (!showFiles()) {
			viewer.addFilter(new ViewerFilter() {
				@Override
				public boolean select(Viewer v, Object parentElement, Object element) {
					return !(element instanceof IRemoteFile) || ((IRemoteFile) element).isDirectory();
				}
			});
		}
		if (customFilter != null) viewer.addFilter(customFilter);
		viewer.setInput(this);
		if (preSelection instanceof IRemoteFile) {
			viewer.setSelection(new StructuredSelection(preSelection), true);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		IStructuredSelection sel = viewer.getStructuredSelection();
		List<Object> picked = new ArrayList<Object>();
		for (Object o : sel.toList()) {
			if (o instanceof IRemoteFile) picked.add(o);
		}
		result = picked.toArray();
		super.okPressed();
	}

	public Object getSelectedObject() {
		return result.length > 0 ? result[0] : null;
	}

	public Object[] getResult() { return result; }

	public Object getFirstResult() { return getSelectedObject(); }

	private class RemoteContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			if (defaultHost != null && onlyDefaultHost) return getChildren(defaultHost);
			return SystemStartHere.getSystemRegistry().getHosts();
		}

		public Object[] getChildren(Object parent) {
			try {
				if (parent instanceof IHost) {
					List<Object> roots = new ArrayList<Object>();
					for (IRemoteFileSubSystem fs : RemoteFileUtility.getFileSubSystems((IHost) parent)) {
						// a connection's files are listed once it is connected, as the RSE tree connects on expanding
						if (!fs.isConnected()) fs.connect(new NullProgressMonitor(), false);
						roots.add(fs.getRemoteFileObject("/", new NullProgressMonitor())); //$NON-NLS-1$
					}
					return roots.toArray();
				}
				if (parent instanceof IRemoteFile && ((IRemoteFile) parent).isDirectory()) {
					IRemoteFile f = (IRemoteFile) parent;
					return f.getParentRemoteFileSubSystem().list(f, new NullProgressMonitor());
				}
			} catch (Exception e) {
				setErrorMessage(e.getMessage());
			}
			return new Object[0];
		}

		public Object getParent(Object element) {
			return element instanceof IRemoteFile ? ((IRemoteFile) element).getParentRemoteFile() : null;
		}

		public boolean hasChildren(Object element) {
			return element instanceof IHost || (element instanceof IRemoteFile && ((IRemoteFile) element).isDirectory());
		}
	}
}
