/*
 * Holds user-interface strings for the coverage results view in static fields, which Eclipse NLS
 * fills from a properties bundle when the class is first loaded.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import org.eclipse.osgi.util.NLS;

/**
 * Strings that are used in the user interface
 */
public class Messages extends NLS
{
	/**
	 * Base name of the properties bundle; NLS resolves it to messages.properties in this package,
	 * plus any locale variants.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.messages"; //$NON-NLS-1$

	/**
	 * NLS assigns each public static String field from the bundle key with the same name, so
	 * renaming a field means renaming its key.
	 */
	public static String INVALID_DIRECTORY;
	public static String RESULT_LOCATION_ALREADY_EXISTS;

	public static String Coverage_rename_result_failure_invalid_name_text;
	public static String Coverage_rename_result_failure_name_in_use_text;
	public static String Coverage_rename_result_unknown_failure;
	public static String Coverage_report_creation_failure;
	public static String Coverage_rename_result_result_file_not_found;
	public static String RunCoverageAnalysisWizardPage_32;
	public static String ImportCCZipWizardLaunchPage_4;
	public static String ExportCCZipWizardPage_No_Directory;
	public static String ExportCCZipWizardPage_Invalid_Directory;
	public static String ExportCCZipWizardPage_File_Already_Exists;
	public static String ExportCCZipWizardPage_Invalid_FileName;
	public static String ExportCCZipWizardPage_Output_Format_Error;
	public static String ExportCCZipWizard_SrcFileInConflict_Warning;
	
	public static String LicenseCheck_title;
	public static String LicenseCheck_errorMessage;

	/**
	 * The private constructor means the strings are reached only through the static fields.
	 */
	private Messages()
	{
		// do not instantiate
	}
	
	/**
	 * Runs once when the class loads, so every field is assigned before code first reads it.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
