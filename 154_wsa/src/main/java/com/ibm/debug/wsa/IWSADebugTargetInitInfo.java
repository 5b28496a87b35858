package com.ibm.debug.wsa;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;

/**
 * The values an application server debug target is created with. Listeners
 * (IWSADebugTargetListener) may return other values before the target is created.
 */
public interface IWSADebugTargetInitInfo extends IWSAConnectionInfo {

	public ILaunch getLaunch();

	public IProcess getProcess();

	public String getBsfPort();

	public int getTimeout();

	public boolean isAllowTerminate();

	public boolean isAllowDisconnect();

	public String getLabel();

	public boolean isSuspended();

	public int getWasVersion();
}
