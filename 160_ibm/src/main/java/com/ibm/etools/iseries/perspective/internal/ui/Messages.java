/*
 * Holds the localized strings for this package as public static fields loaded through the Eclipse
 * NLS mechanism. When the class first initializes, the static block binds each field to the bundle
 * entry whose key equals the field's name. Other classes, such as MessageTableDialog, simply read
 * the fields, so renaming a field requires renaming its key in the bundle too.
 */
package com.ibm.etools.iseries.perspective.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * The base name of the properties bundle, which is resolved with locale-specific variants.
	 */
	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.perspective.internal.ui.messages"; //$NON-NLS-1$

	// ----------------------
	// IProjectEditorProfile
	// ----------------------
	public static String IProjectEditorProfile_replacingFileQuery;
    public static String IProjectEditorProfile_replacingFileTitle;
    public static String IProjectEditorProfile_nameConversionTitle;
    public static String IProjectEditorProfile_nameConversionQuery;
    public static String IProjectEditorProfile_saveAsProblemsTitle;
    public static String IProjectEditorProfile_saveAsProblemsReason;
    public static String IProjectEditorProfile_saveAsProblemException;
    public static String IProjectEditorProfile_saveAsNameIsEscaped;
    public static String IProjectEditorProfile_originalFileIsDeleted;

	// ----------------------------------------------
	// Sequence number project properties preferences
	// ----------------------------------------------
	public static String ISeriesProjectSequenceNumberPreferencePage_sequenceNumberPreferences_title;
	public static String ISeriesProjectSequenceNumberPreferencePage_enableSequenceNumberActions;
	public static String ISeriesProjectSequenceNumberPreferencePage_generateSequenceNumberWarnings;
	public static String ISeriesProjectSequenceNumberPreferencePage_removeSequenceNumbers;
	public static String ISeriesProjectSequenceNumberPreferencePage_limitSequenceNumberWarnings;
	public static String ISeriesProjectSequenceNumberPreferencePage_maximumWarningsPerMember;
	//tooltips
	public static String ISeriesProjectSequenceNumberPreferencePage_enableSequenceNumberActions_tooltip;
	public static String ISeriesProjectSequenceNumberPreferencePage_generateSequenceNumberWarnings_tooltip;
	public static String ISeriesProjectSequenceNumberPreferencePage_removeSequenceNumbers_tooltip;
	public static String ISeriesProjectSequenceNumberPreferencePage_limitSequenceNumberWarnings_tooltip;
	public static String ISeriesProjectSequenceNumberPreferencePage_maximumWarningsPerMember_tooltip;

	// -------------------------
	// MessageTableDialog
	// -------------------------
	public static String MessageTableDialog_resourceColumnHeading;
	/**
	 * MessageTableDialog copies this into its static TABLE_TOOLTIP. Reading it first triggers this
	 * class's static block, so the value is loaded by then.
	 */
	public static String MessageTableDialog_table_tooltip;

	public static String SaveFilePropertyPage_descriptionLabel;
		
	public static String MessageDescriptionExceed50Bytes;
	
	/**
	 * Runs once, on first use of the class, and fills the fields reflectively from BUNDLE_NAME.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The class is only a holder of static fields, so it is never instantiated.
	 */
	private Messages() {}
}
