package com.ibm.debug.pdt.internal.core.launch;

import com.ibm.debug.pdt.internal.core.OldEngineParameters;

/**
 * Startup information of a session that loads a program into the engine.
 */
public class PICLLoadInfo extends PICLAbstractStartupInfo implements IPICLLoadInfo
{
	private String fProgramName = null;
	private String fProgramParms = null;

	public PICLLoadInfo()
	{
		super();
	}

	/**
	 * Takes the program and its arguments from the parameters the engine was started with.
	 */
	public PICLLoadInfo(OldEngineParameters engineParms)
	{
		super(engineParms);
		if (engineParms != null)
		{
			fProgramName = engineParms.getProgramName();
			fProgramParms = engineParms.getProgramParms();
		}
	}

	public String getProgramName()
	{
		return fProgramName;
	}

	public void setProgramName(String programName)
	{
		fProgramName = programName;
	}

	public String getProgramParms()
	{
		return fProgramParms;
	}

	public void setProgramParms(String programParms)
	{
		fProgramParms = programParms;
	}
}
