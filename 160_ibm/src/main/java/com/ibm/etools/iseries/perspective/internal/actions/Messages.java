/*
 * Holds localized strings for the actions in this package, loaded once from the named message
 * bundle into the public static fields.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	/**
	 * Base name of the properties bundle; each String field below receives the value stored under
	 * the key with the same name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.perspective.internal.actions.messages"; //$NON-NLS-1$

	public static String AddSequenceNumbersAction_verifyInstructions;
	public static String AddSequenceNumbersAction_verifyTitle;
	public static String RemoveSequenceNumbersAction_verifyInstructions;
	public static String RemoveSequenceNumbersAction_verifyTitle;
	public static String SequenceNumbersAction_closeEditorsInstructions;
	public static String SequenceNumbersAction_closeEditorsTitle;
	public static String SequenceNumbersAction_examiningFilesSubtask;
	public static String SequenceNumbersAction_examiningFilesTask;
	public static String SequenceNumbersAction_processingSubtask;
	public static String SequenceNumbersAction_sourceTooltip;
	public static String IgnoreReconcileRemote;
	public static String IgnoreReconcileRemote_tooltip;
	public static String ReconcileRemote;
	public static String ReconcileRemote_tooltip;

	static 
	{
		// Runs once when the class is first used, so the fields are filled before any action reads
		// them.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Prevents instances; only the static fields are used.
	 */
	private Messages() {}
}
