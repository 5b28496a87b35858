/*
 * Binds each public static String field to the entry of the same name in the messages bundle named
 * by BUNDLE_NAME, so the refactoring pages can show localized text. The private constructor keeps
 * the class from being instantiated.
 */
package com.ibm.etools.iseries.edit.refactor.ui;

import org.eclipse.osgi.util.NLS;

/**
 * The message class for the RPG refactoring packages.
 */
public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.edit.refactor.ui.messages"; //$NON-NLS-1$

	public static String Common_FORCE_PREVIEW;
	public static String Common_WARNING_INITIAL;
	public static String Common_WARNING_REFACTORED;
	public static String Common_FATAL_OVERFLOW;
	public static String Common_OVERFLOW_RESTRICTION;
	public static String RenameInputPage_NEW_NAME;
	public static String RenameDelegate_CREATING_CHANGE_FOR_REF_AT;
	public static String RenameDelegate_WARNING_COPYBOOK_NOT_SUPPORTED;
	public static String InfoAvailabilityCheckFailed;
	public static String RenameProcessor_NAME;
	public static String RenameProcessor_NO_SYMBOL;
	public static String RenameProcessor_NO_NEW_NAME;

	static
	{
		// Runs once, when the class is first loaded, and fills every field whose name matches a
		// key in the bundle.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
	}
}
