// Stand-in for the remote-system tools' IConnectionProvider (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

/**
 * Gives the z/OS connection chosen in a launch tab or composite.
 */
public interface IConnectionProvider {

	/** @return the connection chosen, or null */
	IZOSSystemImage getConnection();

	/** Lets the listener be told of changes of the connection settings. */
	void addConnectionsSettingCompositeListener(IConnectionSettingsCompositeListener listener);
}
