// Stand-in for the IBM i integrated file system subsystem (outside code, not on any registry): the IFS files of an IBM i connection, served like the local file subsystem from this machine's file system.
package com.ibm.etools.iseries.subsystems.ifs.files;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.subsystems.files.core.subsystems.LocalFileSubSystem;

public class IFSFileServiceSubSystem extends LocalFileSubSystem {

	public IFSFileServiceSubSystem(IHost host) {
		super(host);
	}

	/** An IFS subsystem is not of the local files' kind. */
	@Override
	public ISubSystemConfiguration getSubSystemConfiguration() { return null; }
}
