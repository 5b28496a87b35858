// Stand-in for the Remote System Explorer's RemoteFileUtility (outside code, not on any registry): finds the file
// subsystems of a host.
package org.eclipse.rse.subsystems.files.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class RemoteFileUtility {

	public static IRemoteFileSubSystem[] getFileSubSystems(IHost host) {
		List<IRemoteFileSubSystem> result = new ArrayList<IRemoteFileSubSystem>();
		if (host != null) {
			for (ISubSystem s : host.getSubSystems()) {
				if (s instanceof IRemoteFileSubSystem) result.add((IRemoteFileSubSystem) s);
			}
		}
		return result.toArray(new IRemoteFileSubSystem[result.size()]);
	}

	/** @return the first file subsystem of the host, or null when it has none */
	public static IRemoteFileSubSystem getFileSubSystem(IHost host) {
		IRemoteFileSubSystem[] all = getFileSubSystems(host);
		return all.length > 0 ? all[0] : null;
	}
}
