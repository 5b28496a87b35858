package com.ibm.debug.pdt.internal.core.launch;

import com.ibm.debug.pdt.internal.core.IDebugSessionStartupInfo;

/**
 * Startup information of a session that loads a program into the engine.
 */
public interface IPICLLoadInfo extends IDebugSessionStartupInfo
{
	public String getProgramName();

	public void setProgramName(String programName);

	public String getProgramParms();

	public void setProgramParms(String programParms);
}
