// Stand-in for the z/OS tools' DebugOptionsComposite (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.swt.widgets.Composite;

/**
 * The debugger options of a remote launch.
 */
public class DebugOptionsComposite extends Composite {

	public DebugOptionsComposite(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * @param connectionName the name of a remote system connection
	 * @return the connection of that name (case ignored), or null when there is none
	 */
	public static IHost getHost(String connectionName) {
		if (connectionName == null || SystemStartHere.getSystemRegistry() == null)
			return null;
		for (IHost host : SystemStartHere.getSystemRegistry().getHosts()) {
			if (connectionName.equalsIgnoreCase(host.getAliasName()))
				return host;
		}
		return null;
	}
}
