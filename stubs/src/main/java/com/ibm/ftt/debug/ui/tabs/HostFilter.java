// Stand-in for the z/OS tools' HostFilter (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.tabs;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

/**
 * Keeps in a remote resource tree only the elements of one connection. With no connection, every
 * element is kept.
 */
public class HostFilter extends ViewerFilter {

	private final IHost fHost;

	public HostFilter(IHost host) {
		fHost = host;
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (fHost == null)
			return true;
		String name = null;
		if (element instanceof IRemoteFile) {
			IHost host = ((IRemoteFile) element).getHost();
			name = host == null ? null : host.getAliasName();
		} else if (element instanceof IZOSSystemImage) {
			name = ((IZOSSystemImage) element).getName();
		} else if (element instanceof ZOSResource) {
			IZOSSystemImage system = ((ZOSResource) element).getSystem();
			name = system == null ? null : system.getName();
		} else if (element instanceof MVSFileResource) {
			IZOSSystemImage system = ((MVSFileResource) element).getZOSResource().getSystem();
			name = system == null ? null : system.getName();
		}
		return name == null || name.equalsIgnoreCase(fHost.getAliasName());
	}
}
