// Stand-in for the Remote System Explorer's LocalFileSubSystemConfiguration (outside code, not on any registry): the kind of the subsystems serving this machine's files.
package org.eclipse.rse.subsystems.files.local;

import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;

public class LocalFileSubSystemConfiguration implements ISubSystemConfiguration {

	public static final String ID = "local.files"; //$NON-NLS-1$

	public String getId() { return ID; }

	public String getName() { return "Local Files"; } //$NON-NLS-1$

	public String getCategory() { return "files"; } //$NON-NLS-1$

	/** Local files need no connection of their own. */
	public boolean supportsSubSystemConnect() { return false; }
}
