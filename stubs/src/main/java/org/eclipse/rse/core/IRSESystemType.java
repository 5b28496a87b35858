// Stand-in for the Remote System Explorer's IRSESystemType (outside code, not on any registry): a kind of remote system, by id.
package org.eclipse.rse.core;

import org.eclipse.core.runtime.IAdaptable;

public interface IRSESystemType extends IAdaptable {

	String SYSTEMTYPE_ISERIES_ID = "org.eclipse.rse.systemtype.iseries"; //$NON-NLS-1$
	String SYSTEMTYPE_LOCAL_ID = "org.eclipse.rse.systemtype.local"; //$NON-NLS-1$
	String SYSTEMTYPE_LINUX_ID = "org.eclipse.rse.systemtype.linux"; //$NON-NLS-1$
	String SYSTEMTYPE_UNIX_ID = "org.eclipse.rse.systemtype.unix"; //$NON-NLS-1$
	String SYSTEMTYPE_WINDOWS_ID = "org.eclipse.rse.systemtype.windows"; //$NON-NLS-1$
	String SYSTEMTYPE_ZSERIES_ID = "org.eclipse.rse.systemtype.zseries"; //$NON-NLS-1$

	String getId();

	String getName();

	String getLabel();

	String getDescription();

	boolean isLocal();

	boolean isWindows();
}
