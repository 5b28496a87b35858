/*
 * Holds the translatable labels, titles, messages and tooltips named by its fields as public
 * static strings. Eclipse's NLS class fills these fields from a properties bundle when Labels is
 * first initialized. Each field takes the value whose bundle key has exactly the same name. Other
 * code therefore reads a label as a plain field and never opens the bundle itself.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS is what lets initializeMessages find these fields and assign them by reflection.
 * For that assignment to work, every field must stay public, static and non-final.
 */
public class Labels extends NLS {
	
	/**
	 * Base name of the properties bundle, resolved through the class loader of Labels. NLS reads
	 * labels.properties in this package, uses locale variants such as labels_de.properties where
	 * they exist, and falls back to the base file otherwise. If this constant no longer matches
	 * the file, every field gets NLS's missing-message text instead of a real label.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.labels"; //$NON-NLS-1$
	
	/**
	 * The field name is the lookup key and must match the key in the properties file exactly,
	 * including case. Renaming a field without renaming its key, or the reverse, breaks that label
	 * at run time, not at compile time.
	 */
	public static String ADD_RESULT_LOCATION_TITLE;
	public static String ADDITIONAL_INFORMATION;
	public static String ALGORITHM;
	public static String ANALYZED_DATE;
	public static String BASELINE_FILE;
	public static String BROWSE;
	public static String CCS_PREF_PAGE_CLEAR_CERTIFICATES_BUTTON;
	public static String CCS_PREF_PAGE_KEYSTORE_FILE;
	public static String CCS_PREF_PAGE_TITLE;
	public static String CCZIP_IMPORT_DESCRIPTION;
	public static String CERTIFICATE_DETAILS;
	public static String CERTIFICATE_INFO;
	public static String CLASS_FILES;
	public static String COVERAGE;
	/**
	 * Mixed-case keys such as this one follow the same exact-match rule as the upper-case ones;
	 * the naming style makes no difference to lookup.
	 */
	public static String CoverageImportWizardPage_local_file_system;
	public static String COVERAGEIMPORTWIZARDPAGE_LOCATION_LABEL;
	public static String CoverageLaunch_datafile;
	public static String CoverageLaunch_tags;
	public static String CoverageLaunchHistoryView_code_coverage_preferences;
	public static String CoverageStatisticsFormPage_name;
	public static String Coverage_rename_result_dialog_text_label;
	public static String Coverage_rename_result_dialog_title;
	public static String Coverage_rename_result_failure_title;
	/**
	 * Adding another entry to this ExportCCZip group means adding a field here and a key of the
	 * same name to the bundle. A field with no key still loads, but it shows NLS's missing-message
	 * text instead of a label.
	 */
	public static String ExportCCZipWizard;
	public static String ExportCCZipWizardPage_Title;
	public static String ExportCCZipWizardPage_Root;
	public static String ExportCCZipWizardPage_Destination;
	public static String ExportCCZipWizardPage_Select_Folder;
	public static String ExportCCZipWizardPage_Connection;
	public static String ExportCCZipWizardPage_New_Btn;
	public static String ExportCCZipWizardPage_Workspace;
	public static String ExportCCZipWizardPage_CCaaS;
	public static String ExportCCZipWizardPage_CCaaS_URL;
	public static String ExportCCZipWizardPage_Error;
	public static String ExportCCZipWizardPage_ExporterTypes;
	public static String ExportCCZipWizardPage_CCZipOption;
	public static String ExportCCZipWizardPage_SonarQubeOption;
	public static String ExportCCZipWizardPage_PDFOption;
	public static String ExportCCZipWizardPage_PDFCompareOption;
	public static String ExportCCZipWizardPage_CoberturaOption;
	public static String ExportCCZipWizard_ConfirmOverwrite_Title;
	public static String ExportCCZipWizard_ConfirmOverwrite_Yes;
	public static String ExportCCZipWizard_ConfirmOverwrite_No;
	public static String ExportCCZipWizard_SrcFileInConflict_Title;
	public static String ExportCCZipWizard_SrcFileInConflict_OK;
	public static String ExportCCZipWizard_SrcFileInConflict_Cancel;
	public static String ExportCCZipWizardPage_Filter_Label;
	public static String ExportCCZipWizardPage_Filter_Message;
	public static String ExportCCZipWizardPage_Filter_REG_EX;
	public static String ExportCCZipWizardPage_Add_Location_Label;
	public static String ExportCCZipWizardPage_ResultFileName;
	public static String ImportCCZipWizardPage2_3;
	public static String ExportCCZipAction_Export;
	public static String ExportCCZipAction_Description;
	public static String DEFAULT;
	public static String DELETE_CC_RESULT_QUESTION;
	public static String DELETE_CC_RESULT_TITLE;
	public static String ELAPSED_TIME;
	public static String EXEC_FILES;
	public static String EXPIRATION_DATE;
	public static String INVALID_RESULT_LOCATION_TITLE;
	public static String LEVEL;
	public static String NOT_APPLICABLE;
	public static String NAME;
	public static String OPEN_HTML;
	public static String OPEN_PDF;
	public static String OPEN_WORKBENCH;
	public static String RESULT_FORMAT_HINT;
	public static String RESULT_PROPERTIES;
	public static String RESULTS_FORMAT;
	public static String STATUS;
	public static String TESTCASEID;
	
	// PDF properties
	public static String OPEN_PDF_PROPERTIES_BUTTON;
	public static String OPEN_PDF_UPON_COMPLETION_CHECKBOX;
	public static String PDF_PROPERTIES_ERROR_MSG;
	public static String PDF_PROPERTIES_DIALOG_TITLE;
	public static String PROPERTIES_BUTTON;
	/**
	 * From REPORT_TYPE through BUTTON_RESET, each property has a matching *_COMMENT field below
	 * that holds its explanation. The pair are separate keys, so adding or renaming a property
	 * means changing both the field and its comment entry.
	 */
	public static String REPORT_TYPE;
	public static String REPORT_TITLE;
	public static String INCLUDE_SOURCE;
	public static String THRESHOLD_PERCENTAGE;
	public static String SHOW_MESSAGE;
	public static String SORT_BY;
	public static String SORT_ORDER;
	public static String LINE_MARKER;
	public static String HIDE_EMPTY_MODULE;
	public static String BUTTON_RESET;
	
	// PDF properties validation
	public static String INVALID_THRESHOLD_ERROR_MSG;
	public static String INVALID_MESSAGETYPE_ERROR_MSG;
	public static String COMPARE_INCLUDE_SOURCE_ERROR_MSG;
	
	// PDF properties info
	public static String REPORT_TYPE_COMMENT;
	public static String REPORT_TITLE_COMMENT;
	public static String INCLUDE_SOURCE_COMMENT;
	public static String THRESHOLD_PERCENTAGE_COMMENT;
	public static String SHOW_MESSAGE_COMMENT;
	public static String SORT_BY_COMMENT;
	public static String SORT_ORDER_COMMENT;
	/**
	 * Field order and grouping have no effect on loading, because NLS matches by name only. This
	 * field can therefore sit among the *_COMMENT entries without having a property counterpart.
	 */
	public static String SOURCE_FILES;
	public static String LINE_MARKER_COMMENT;
	public static String HIDE_EMPTY_MODULE_COMMENT;
	public static String BUTTON_RESET_COMMENT;
	
	public static String COVERAGE_IMPORT_WORKSPACE_TITLE;
	public static String COVERAGE_IMPORT_WORKSPACE_MESSAGE;
	/**
	 * NAME and NAME_NO_COLON are separate keys, as are ISSUED_BY and ISSUED_BY_COLON below. A
	 * variant with or without trailing punctuation is therefore its own translated entry, not
	 * something built in code.
	 */
	public static String NAME_NO_COLON;
	
	public static String COVERAGEIMPORTWIZARD_TITLE;
	public static String COVERAGEIMPORTWIZARDPAGE_TITLE;
	public static String COVERAGEIMPORTWIZARDPAGE_DESCRIPTION;
	public static String COVERAGEIMPORTWIZARDPAGE_CONNECTION_LABEL;
	
	public static String IMPORT_CCAAS_RESULT_LABEL;
	public static String IMPORT_CERTIFICATES_TITLE;
	public static String IMPORT_JAVA_CC;
	public static String IMPORTING_PROGRESS;
	
	public static String COVERAGEIMPORTWIZARDPAGE_ZIP_IMPORT_ERROR_UNZIP_PROBLEM;
	public static String COVERAGEIMPORTWIZARDPAGE_ZIP_IMPORT_ERROR_TITLE;
	public static String COVERAGEIMPORTWIZARDPAGE_ZIP_IMPORT_ERROR_NO_DATAFILE;
	
	/**
	 * MODULE_ISERIES and FUNCTION_ISERIES sit beside MODULE and FUNCTION as independent keys, so
	 * each alternative wording is looked up and translated on its own.
	 */
	public static String MODULE_ISERIES;
	public static String MODULE;
	public static String FUNCTION_ISERIES;
	public static String FUNCTION;
	public static String LINE;
	public static String LISTING_VIEW;
	
	public static String RSE_CONNECTION_NOT_FOUND;
	public static String RSE_PROFILE_NOT_FOUND;
	public static String REMOTE_PATH_NOT_A_DIRECTORY;
	public static String INVALID_REMOTE_PATH_ON_HOST;
	
	public static String ISSUED_BY;
	public static String ISSUED_BY_COLON;
	public static String ISSUED_TO;
	public static String ISSUED_TO_COLON;
	public static String COVERAGE_IMPORT_DATAFILE_FILTER;
	
	public static String CONNECTED;
	public static String DISCONNECTED;
	public static String CONNECTING;
	public static String CONNECTION_ERROR;
	public static String RENAME_RESULT_TOOLTIP;
	
	/**
	 * The *_MESSAGE2 keys and their plural LINES_* forms are distinct entries. Singular and plural
	 * wording both come from the bundle rather than being built in code.
	 */
	public static String LINE_COVERED_MESSAGE2;
	public static String LINE_MISSED_MESSAGE;
	public static String LINES_COVERED_MESSAGE2;
	public static String LINES_MISSED_MESSAGE;
	
	public static String TOA_VIEWER;
	
	public static String THRESHOLD_P;
	public static String THRESHOLD_P_WARNING;
	public static String TEST_FOR_THIS_FILE;
	public static String FILTER_TIP;
	public static String FILTERED_RESULT;
	
	public static String FILTER_LABEL;
	public static String REG_EX;
	public static String FILTERING_RESULTS;
	public static String FETCHING_PATHS;
	public static String OPENING_FILE;
	public static String REPORT_ERROR;
	
	/**
	 * These five status labels are independent keys; any further status wording would need its own
	 * field and bundle entry.
	 */
	public static String STATUS_PASSED;
	public static String STATUS_FAILED;
	public static String STATUS_WARNING;
	public static String STATUS_ERROR;
	public static String STATUS_UNKNOWN;
	
	public static String CONFIRM_DELETE_DIALOG_TITLE;
	
	public static String UNTRUSTED_CERTIFICATE;
	public static String VALID_FROM_to;
	public static String VALIDITY;
	public static String VERSION;
	
	// Filter table
	public static String WIZARD_DESCRIPTION;
	/**
	 * Each BTN_* button caption is a separate key, so two buttons never share text unless the
	 * bundle gives them the same value.
	 */
	public static String FILTER_DIALOG_TITLE;
	public static String FILTER_DIALOG_INFO;
	public static String FILE_NAME;
	public static String FILTER_TABLE_DESCRIPTION;
	public static String GROUP_FILTER_TITLE;
	public static String ADD_NEW_ITEM;
	public static String INCLUDE_EXCLUDE;
	public static String MODULES;
	public static String PARTS;
	public static String FILES;
	public static String BTN_UP;
	public static String BTN_DOWN;
	public static String BTN_REMOVE_ALL;
	public static String BTN_REMOVE;
	public static String BTN_SAVE;
	public static String BTN_SAVE_AS;
	public static String BTN_CLOSE;
	public static String FILTER_TABLE_COLUMN_TOOLTIP;
	public static String ENCODING;
	public static String ENCODING_DIALOG_TITLE;
	public static String ENCODING_DIALOG_INFO;
	public static String ENCODING_TOOLTIP;
	
	// Java import
	public static String JAVA_CODE_COVERAGE;
	/**
	 * The numbered keys in this group, such as ImportCoverageDataWizardPage_0 through _3, say
	 * nothing about their text in the name. Check the bundle before reusing one elsewhere.
	 */
	public static String JAVA_CODE_COVERAGE_DESCRIPTION;
	public static String JAVA_WORKSPACE_DEPRECATED;
	public static String ImportCoverageDataWizard_1;
	public static String ImportCoverageDataWizardPage_0;
	public static String ImportCoverageDataWizardPage_1;
	public static String ImportCoverageDataWizardPage_2;
	public static String ImportCoverageDataWizardPage_3;
	public static String JACOCO_IMPORT_DESCRIPTION;
	public static String JACOCOIMPORTWIZARD_TITLE;
	public static String JACOCOIMPORTWIZARDPAGE_TITLE;
	/**
	 * The static initializer below runs once, on first access to any Labels field, and fills every
	 * field in one pass. Because reading a field triggers class initialization, no caller can see
	 * a field before it has been loaded.
	 */
	public static String JACOCOIMPORTWIZARDPAGE_DESCRIPTION;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Labels.class);
	}

	/**
	 * The private constructor stops Labels from being instantiated; it is only a holder for static
	 * fields.
	 */
	private Labels() {}
}
