// Stand-in for the z/OS tools' debug subsystem configuration (outside product, not on any registry): a z/OS connection
// gets its debug subsystem over its data store connector service, and its system (the folder named as the connection)
// is registered under the connection's name.
package com.ibm.ftt.rse.debug.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

import com.ibm.etools.zseries.util.DStoreWithSSHConnectorService;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

public class DebugSubSystemConfiguration extends SubSystemConfiguration
{
	@Override
	public ISubSystem createSubSystemInternal(IHost host)
	{
		DebugSubSystem subSystem = new DebugSubSystem(host, getConnectorService(host));
		ZOSSystemImage.register(new ZOSSystemImage(subSystem));
		return subSystem;
	}

	@Override
	public IConnectorService getConnectorService(IHost host)
	{
		for (IConnectorService service : host.getConnectorServices())
			if (service instanceof DStoreWithSSHConnectorService)
				return service;
		return new DStoreWithSSHConnectorService("z/OS", host); //$NON-NLS-1$
	}
}
