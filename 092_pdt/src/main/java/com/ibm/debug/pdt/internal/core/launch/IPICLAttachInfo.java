package com.ibm.debug.pdt.internal.core.launch;

import com.ibm.debug.pdt.internal.core.IDebugSessionStartupInfo;

/**
 * Startup information of a session that attaches the engine to a running process.
 */
public interface IPICLAttachInfo extends IDebugSessionStartupInfo
{
	public String getProcessID();

	public void setProcessID(String processID);

	public String getProcessPath();

	public void setProcessPath(String processPath);
}
