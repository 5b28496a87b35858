/*
 * Holds two integer settings for a debug session: a session timeout and a maximum variable report
 * size. Values are stored exactly as given, with no range checks and no units applied.
 */
package com.ibm.debug.spd.oracle.internal.psmd;

@SuppressWarnings("nls")
public class PSMDOptions
{
	private int fSessionTimeout;
	private int fMaxVarReportSize;

	public PSMDOptions(int sessionTimeout, int maxVarReportSize)
	{
		fSessionTimeout = sessionTimeout;
		fMaxVarReportSize = maxVarReportSize;
	}

	public int getMaxVarReportSize()
	{
		return fMaxVarReportSize;
	}

	public void setMaxVarReportSize(int maxVarReportSize)
	{
		this.fMaxVarReportSize = maxVarReportSize;
	}

	public int getSessionTimeout()
	{
		return fSessionTimeout;
	}

	public void setSessionTimeout(int sessionTimeout)
	{
		this.fSessionTimeout = sessionTimeout;
	}
}
