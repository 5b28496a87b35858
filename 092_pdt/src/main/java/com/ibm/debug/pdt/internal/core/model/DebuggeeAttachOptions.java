package com.ibm.debug.pdt.internal.core.model;

/**
 * Options for attaching the debugger to a running process (see DebugEngine.attach).
 */
public class DebuggeeAttachOptions extends DebuggeeStartupOptions
{
	private final String fProcessID;

	private final byte fLanguage;

	/**
	 * @param processPath the program the process runs
	 * @param processID the id of the process
	 * @param saveRestoreFlags which saved objects are restored
	 * @param saveRestoreDirectory where the saved objects are kept
	 * @param restoreSavedObjects whether saved objects are restored
	 * @param executeAfterStartup whether the process runs on (to a breakpoint) once attached
	 * @param language the language of the program (a language id)
	 */
	public DebuggeeAttachOptions(String processPath, String processID, int saveRestoreFlags,
			String saveRestoreDirectory, boolean restoreSavedObjects, boolean executeAfterStartup, byte language)
	{
		super(processPath, saveRestoreFlags, saveRestoreDirectory, restoreSavedObjects, executeAfterStartup);
		fProcessID = processID;
		fLanguage = language;
	}

	public String getProcessPath()
	{
		return getDebuggeeName();
	}

	public String getProcessID()
	{
		return fProcessID;
	}

	public byte getLanguage()
	{
		return fLanguage;
	}
}
