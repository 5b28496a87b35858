package com.ibm.debug.pdt.internal.core.launch;

import com.ibm.debug.pdt.internal.core.OldEngineParameters;

/**
 * Startup information of a session that attaches the engine to a running process.
 */
public class PICLAttachInfo extends PICLAbstractStartupInfo implements IPICLAttachInfo
{
	private String fProcessID = null;
	private String fProcessPath = null;

	public PICLAttachInfo()
	{
		super();
	}

	/**
	 * Takes the process to attach to from the parameters the engine was started with.
	 */
	public PICLAttachInfo(OldEngineParameters engineParms)
	{
		super(engineParms);
		if (engineParms != null)
		{
			fProcessID = engineParms.getProcessID();
			fProcessPath = engineParms.getProgramName();
		}
	}

	public String getProcessID()
	{
		return fProcessID;
	}

	public void setProcessID(String processID)
	{
		fProcessID = processID;
	}

	public String getProcessPath()
	{
		return fProcessPath;
	}

	public void setProcessPath(String processPath)
	{
		fProcessPath = processPath;
	}
}
