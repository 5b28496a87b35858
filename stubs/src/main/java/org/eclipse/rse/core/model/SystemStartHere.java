// Stand-in for the Remote System Explorer's SystemStartHere (outside code, not on any registry): the entry to the
// system registry.
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.RSECorePlugin;

public class SystemStartHere {

	public static ISystemRegistry getSystemRegistry() {
		return RSECorePlugin.getTheSystemRegistry();
	}
}
