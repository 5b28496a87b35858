/*
 * Holds the system text editor's translatable strings as public static fields that Eclipse NLS
 * fills from a properties bundle when the class loads. Code reads a field directly, such as
 * SystemEditorResources.Action_Compile, instead of looking up a key at run time.
 */
package com.ibm.etools.systems.editor;

import org.eclipse.osgi.util.NLS;

/**
 * Translatable strings of the system text editor, read from SystemEditorResources.properties of
 * this package.
 */
public class SystemEditorResources extends NLS
{
	/**
	 * Base name of the bundle, found as SystemEditorResources.properties and its locale variants
	 * in this package.
	 */
	private static final String BUNDLE_NAME = "com.ibm.etools.systems.editor.SystemEditorResources"; //$NON-NLS-1$

	// find date
	public static String S1_Date_YYMMDD;
	public static String Date_YYMMDD_tooltip;
	public static String S1_From_YYMMDD;
	public static String From_YYMMDD_tooltip;
	public static String S1_To_YYMMDD;
	public static String To_YYMMDD_tooltip;
	public static String S1_Equal_to;
	public static String Equal_to_tooltip;
	public static String S1_Less_than;
	public static String Less_than_tooltip;
	public static String S1_Greater_than;
	public static String Greater_than_tooltip;
	public static String S1_Range;
	public static String Range_tooltip;
	public static String Next_tooltip;
	public static String Previous_tooltip;
	public static String All_tooltip;
	public static String Wrap_tooltip;

	// autosave
	public static String AUTOSAVE_BACKUP_COPY_EXISTS;
	public static String AUTOSAVE_BACKUP_COPY_EXISTS_DETAILS;
	public static String AUTOSAVE_SOURCE_MODIFIED;
	public static String AUTOSAVE_SOURCE_MODIFIED_DETAILS;

	// actions
	public static String Action_Compile;
	/**
	 * CompileAction uses this as its tool tip and Action_Compile as its text.
	 */
	public static String Action_Compile_tooltip;
	public static String Action_Source;
	public static String Action_Refresh;
	public static String Action_Refresh_tooltip;
	public static String Action_Resequence;
	public static String Action_RemoveMessages;
	public static String Action_FindDate;
	public static String Action_FilterByDate;
	public static String Action_ShowDateArea;
	public static String Action_NextError;
	public static String Action_PreviousError;

	// find date and the date validator
	public static String DATE_REQUIRED;
	public static String DATE_NOT_VALID;
	public static String DATE_RANGE_CENTURY;
	public static String DATE_NOT_FOUND;
	public static String DATE_FOUND_LINES;

	static
	{
		// Runs once when the class loads and matches each public static String field to the bundle
		// key of the same name, so renaming a field here means renaming its key too.
		NLS.initializeMessages(BUNDLE_NAME, SystemEditorResources.class);
	}
}
