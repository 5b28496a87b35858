package com.ibm.etools.iseries.subsystems.qsys.commands;

/**
 * Shared state of the command line parameter handling: whether an action is running over a multiple selection,
 * in which case the commands it runs are prompted once rather than for each selected object.
 */
public class QSYSCommandLineParameterHandler
{
	private static boolean processingMultiSelection = false;

	public static synchronized void setProcessingMultiSelection(boolean processing)
	{
		processingMultiSelection = processing;
	}

	public static synchronized boolean isProcessingMultiSelection()
	{
		return processingMultiSelection;
	}
}
