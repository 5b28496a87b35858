// Stand-in for the IBM i integrated file system subsystem configuration (outside code, not on any registry): an IBM i
// connection gets its IFS subsystem, with a filter of the file system's root folder.
package com.ibm.etools.iseries.subsystems.ifs.files;

import java.util.Collections;

import org.eclipse.core.runtime.ILog;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class IFSFileServiceSubSystemConfiguration extends SubSystemConfiguration {

	@Override
	public ISubSystem createSubSystemInternal(IHost host) {
		IFSFileServiceSubSystem subsys = new IFSFileServiceSubSystem(host);
		try {
			ISystemFilterPool pool = subsys.getUniqueOwningSystemFilterPool(true);
			pool.getSystemFilterPoolManager().createSystemFilter(pool, "Root", Collections.singletonList("/*"), "Folder"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (Exception e) {
			ILog.get().error("Error creating the root filter of " + host.getAliasName(), e); //$NON-NLS-1$
		}
		return subsys;
	}

	/** The IFS subsystem serves the files through its own connector service (see IFSFileServiceSubSystem). */
	@Override
	public IConnectorService getConnectorService(IHost host) {
		return null;
	}
}
