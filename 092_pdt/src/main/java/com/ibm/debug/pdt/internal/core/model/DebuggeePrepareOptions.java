package com.ibm.debug.pdt.internal.core.model;

/**
 * Options for starting a program under the debugger (see DebugEngine.prepareProgram).
 */
public class DebuggeePrepareOptions extends DebuggeeStartupOptions
{
	private final String fProgramParms;

	private final boolean fRunToMainEntryPoint;

	private final String[] fEnvironment;

	private final byte fLanguage;

	/**
	 * @param programName the program to start
	 * @param programParms the parameters to start it with
	 * @param saveRestoreFlags which saved objects are restored
	 * @param saveRestoreDirectory where the saved objects are kept
	 * @param runToMainEntryPoint whether the program stops at its main entry point
	 * @param restoreSavedObjects whether saved objects are restored
	 * @param executeAfterStartup whether the program runs on (to a breakpoint) once started
	 * @param environment the environment variables (name=value) of the program, null for the
	 *        engine's own
	 * @param language the language of the program (a language id)
	 */
	public DebuggeePrepareOptions(String programName, String programParms, int saveRestoreFlags,
			String saveRestoreDirectory, boolean runToMainEntryPoint, boolean restoreSavedObjects,
			boolean executeAfterStartup, String[] environment, byte language)
	{
		super(programName, saveRestoreFlags, saveRestoreDirectory, restoreSavedObjects, executeAfterStartup);
		fProgramParms = programParms;
		fRunToMainEntryPoint = runToMainEntryPoint;
		fEnvironment = environment;
		fLanguage = language;
	}

	public String getProgramName()
	{
		return getDebuggeeName();
	}

	public String getProgramParms()
	{
		return fProgramParms;
	}

	public boolean runToMainEntryPoint()
	{
		return fRunToMainEntryPoint;
	}

	public String[] getEnvironment()
	{
		return fEnvironment;
	}

	public byte getLanguage()
	{
		return fLanguage;
	}
}
