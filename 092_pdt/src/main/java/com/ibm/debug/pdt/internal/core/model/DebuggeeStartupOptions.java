package com.ibm.debug.pdt.internal.core.model;

/**
 * What the user chose for starting to debug a program: which program, whether the objects saved
 * for it (breakpoints, monitors, ...) are restored and from where, and whether it runs on once
 * it is started. DebuggeePrepareOptions starts a program, DebuggeeAttachOptions attaches to a
 * running one and DebuggeeReconnectOptions reconnects to one.
 */
public class DebuggeeStartupOptions
{
	private final String fDebuggeeName;

	private final int fSaveRestoreFlags;

	private final String fSaveRestoreDirectory;

	private final boolean fRestoreSavedObjects;

	private final boolean fExecuteAfterStartup;

	/** The order of the view kinds the engine is to offer; null for the engine's own order */
	private int[] fViewOrder;

	/**
	 * @param debuggeeName the name of the debuggee
	 * @param saveRestoreFlags which saved objects are restored
	 * @param saveRestoreDirectory where the saved objects are kept
	 * @param restoreSavedObjects whether saved objects are restored
	 * @param executeAfterStartup whether the program runs on (to a breakpoint) once started
	 */
	public DebuggeeStartupOptions(String debuggeeName, int saveRestoreFlags, String saveRestoreDirectory,
			boolean restoreSavedObjects, boolean executeAfterStartup)
	{
		fDebuggeeName = debuggeeName;
		fSaveRestoreFlags = saveRestoreFlags;
		fSaveRestoreDirectory = saveRestoreDirectory;
		fRestoreSavedObjects = restoreSavedObjects;
		fExecuteAfterStartup = executeAfterStartup;
	}

	public String getDebuggeeName()
	{
		return fDebuggeeName;
	}

	public int getSaveRestoreFlags()
	{
		return fSaveRestoreFlags;
	}

	public String getSaveRestoreDirectory()
	{
		return fSaveRestoreDirectory;
	}

	public boolean restoreSavedObjects()
	{
		return fRestoreSavedObjects;
	}

	public boolean executeAfterStartup()
	{
		return fExecuteAfterStartup;
	}

	/**
	 * @return the order of the view kinds the engine is to offer (see
	 * ViewInformation.getPreferredViewOrder), or null for the engine's own order
	 */
	public int[] getViewOrder()
	{
		return fViewOrder;
	}

	public void setViewOrder(int[] viewOrder)
	{
		fViewOrder = viewOrder;
	}
}
