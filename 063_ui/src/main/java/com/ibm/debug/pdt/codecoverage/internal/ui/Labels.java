/*
 * Holds the translatable strings of the code coverage UI as public static fields that Eclipse's
 * NLS fills in once, when the class is first initialized. The static block passes BUNDLE_NAME and
 * this class to NLS.initializeMessages. That call reads the matching properties bundle for the
 * current locale and sets each field to the value whose key equals the field's name. Callers read
 * the fields directly; there are no methods to call, and the private constructor keeps other
 * classes from making an instance.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Runtime NL support for the code coverage UI plug-in.
 */
public class Labels extends NLS
{
	/**
	 * Base name of the properties bundle, resolved on the class path the way a class name is. The
	 * base file therefore sits beside this class as Labels.properties, and NLS picks locale
	 * variants such as Labels_fr.properties by the current locale.
	 */
	private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.ui.Labels"; //$NON-NLS-1$

	/**
	 * Every field below must stay public, static, non-final and of type String, because NLS finds
	 * the fields by reflection and writes into them. A field whose name has no matching key in the
	 * bundle holds NLS's missing-message placeholder text instead of a real label.
	 */
	public static String			ADDING_PROGRESS;

	public static String			ADDITIONAL_INFORMATION;

	/**
	 * The part before the underscore is not special to NLS; it treats the whole field name, prefix
	 * included, as one case-sensitive key.
	 */
	public static String			CoverageReportControl_cannot_open_element;

	public static String			CoverageReportControl_covered;

	public static String			CoverageReportControl_title;
	/**
	 * Field order carries no meaning, since NLS matches each field to its key by name and not by
	 * position.
	 */
	public static String			CoverageJobLabel_open_coverage_report;
	public static String			CoverageProgressJobLabel;

	public static String			CoverageReportControl_description;

	public static String			CoverageStatisticsFormPage_name;

	public static String			CoveragePreference_name;

	public static String			CoveragePreference_threshold_label;

	public static String			CoveragePreference_threshold_description;

	public static String			CoveragePreference_module_threshold;

	/**
	 * Each _iseries field is a key separate from its plain counterpart, so both keys must exist in
	 * the bundle. Which of the two a caller shows is not decided here.
	 */
	public static String			CoveragePreference_module_threshold_iseries;

	public static String			CoveragePreference_compilation_unit_threshold;

	public static String			CoveragePreference_compilation_unit_threshold_iseries;

	public static String			CoveragePreference_source_file_threshold;

	public static String			CoveragePreference_function_threshold;

	public static String			CoveragePreference_function_threshold_iseries;

	public static String			CoveragePreference_threshold_validation_prompt;

	public static String			CoveragePreference_configure_code_coverage_indicators;

	public static String			CoverageLaunchHistoryView_state_column;

	public static String			CoverageLaunchHistoryView_code_coverage_preferences;

	public static String			CoverageLaunchHistoryView_refresh_action;

	public static String			CoverageLaunchHistoryView_open_report_action;

	public static String			CoverageLaunchHistoryView_properties_action;

	public static String			CoverageLaunchHistoryView_properties_tooltip;

	public static String			CoverageLaunchHistoryView_export_action;

	public static String			CoverageLaunchHistoryView_export_tooltip;

	public static String			CoverageLaunchHistoryView_export_error_title;

	public static String			CoverageLaunchHistoryView_export_error_message;

	public static String			CoverageThresholdChangeDialog_title;

	public static String			CoverageThresholdChangeDialog_description;

	public static String			Coverage_report_creation_failure;

	/**
	 * The launch and result rename strings come in parallel sets (dialog title, text label,
	 * failure title, name-in-use text and invalid-name text). Each member of a set is its own key,
	 * and none falls back to the other set.
	 */
	public static String			Coverage_rename_launch_action_label;

	public static String 		Coverage_rename_launch_action_tooltip;

	public static String			Coverage_rename_result_action_tooltip;

	public static String			Coverage_rename_launch_dialog_title;

	public static String			Coverage_rename_launch_dialog_text_label;

	public static String			Coverage_rename_launch_failure_title;
	public static String			Coverage_rename_launch_failure_name_in_used_text;
	
	public static String			Coverage_rename_launch_failure_invalid_launch_name_text;

	public static String			Coverage_rename_result_dialog_title;

	public static String			Coverage_rename_result_dialog_text_label;
	
	public static String            Coverage_rename_result_failure_name_in_used_text;
	
	public static String			Coverage_rename_result_failure_title;
	
	public static String			Coverage_rename_result_failure_invalid_launch_name_text;

	public static String			Coverage_import_datafile_filter;

	public static String			Coverage_import_zip_filter;

	public static String			Coverage_import_workspace_title;

	public static String			Coverage_import_workspace_message;

	public static String			CoverageLaunch_properties_dialog_title;

	public static String			CoverageLaunch_imported;

	public static String			CoverageLaunch_imported_yes;

	public static String			CoverageLaunch_imported_no;

	public static String			CoverageLaunch_datafile;

	public static String			CoverageLaunch_baselinefile;

	public static String			CoverageLaunch_html;

	public static String			CoverageLaunch_PDF;

	public static String			CoverageLaunch_componentmapfile;

	public static String			CoverageLaunch_tags;

	public static String			CoverageImportWizard_title;

	public static String			CoverageImportWizardPage_title;

	public static String			CoverageImportWizardPage_description;

	public static String			CoverageImportWizardPage_location_label;

	public static String			CoverageImportWizardPage_remote_systems;

	public static String			CoverageImportWizardPage_local_file_system;

	public static String			CoverageImportWizardPage_workspace;

	/**
	 * Values are stored as raw patterns. Where a value holds placeholders such as {0}, a caller
	 * formats it with NLS.bind instead of showing it as finished text.
	 */
	public static String			CoverageImportWizardPage_invalid_datafile;

	public static String			CoverageImportWizardPage_zip_import_error_title;

	public static String			CoverageImportWizardPage_zip_import_error_no_datafile;

	public static String			CoverageImportWizardPage_zip_import_error_unzip_problem;

	/**
	 * Upper-case fields follow the same rule as the mixed-case ones above: each is looked up under
	 * a key written in exactly that case.
	 */
	public static String			DEFAULT;

	public static String			DELETE;

	public static String			DELETE_CC_RESULT_QUESTION;

	public static String			DELETE_CC_RESULT_TITLE;

	public static String			FILTER;

	public static String			FILTER_C;

	public static String			FILTERD_IBM_RESULT;

	public static String			FUNCTION;

	public static String			FUNCTION_ISERIES;

	public static String			GENERATING_HTML;

	public static String			GENERATING_HTML_2;

	public static String			GENERATING_PDF;

	public static String			GENERATING_PDF_2;

	public static String			HIDE_DEBUG;

	public static String			HIDE_ERRORS;

	public static String			HIDE_INFO;

	public static String			HIDE_ABOVE_THRESHOLD;

	public static String			HIDE_THRESHOLD;

	public static String			HIDE_WARNINGS;

	public static String			IMPORT;

	public static String			IMPORT_TOOLTIP;

	public static String			LEVEL;

	public static String			LINE;

	public static String			SOURCE_VIEW;
	public static String			LISTING_VIEW;

	public static String			MERGE_RESULT;

	public static String			MODULE;

	public static String			MODULE_ISERIES;

	public static String			OPEN;

	public static String			OPEN_HTML;

	public static String			OPEN_PDF;

	public static String			OPEN_WORKBECH;

	public static String			PDF_ERROR;

	public static String			PDF_ERROR_TITLE;

	public static String			PDF_REPORT;

	public static String			SHOW_ALL;

	public static String			SOURCE_SAVED;

	public static String			TOTAL;

	public static String			TYPE;

	public static String			UNKNOWN_ERROR;
	public static String			TESTCASEID;
	public static String			TAGS;
	public static String			ELAPSED_TIME;
	public static String			OPEN_AS;
	public static String			OPEN_FILTER_PROGRESS;
	public static String			OPEN_RESULTS;

	public static String			OVERWRITE;

	public static String			COMPARE;
	
	public static String			COMPARE_AS;
	
	public static String			COMPILED_CODE_COVERAGE;
	
	public static String			COMPILED_CC_RESULT;
	
	public static String			COMPILED_RESULT_NAME;
	
	public static String			GENERATE_HTML_REPORT;
	
	public static String			GENERATE_PDF_REPORT;

	public static String			GENERATE_COMPARISON_HTML_REPORT;
	
	public static String			GENERATE_COMPARISON_PDF_REPORT;

	public static String			REG_EX;
	
	public static String			REMOVE_RESULT_LOCATION;
	
	public static String			ADD_LOCATION;
	
	public static String			ADD_RESULT_LOCATION;

	public static String			ADD_RESULT_LOCATION_TITLE;
	
	public static String			NAME_LABEL;
	
	public static String			INVALID_RESULT_LOCATION_TITLE;
	
	public static String			INVALID_DIRECTORY;

	public static String			RENAME_RESULT;

	public static String		RENAME_RESULT_DIALOG_TEXT_LABEL;
	
	public static String		REPORT_NOT_GENERATED;
	
	public static String RESULT_NAME_IN_USE_TEXT;

	public static String RSE_PROFILE_NOT_FOUND;

	public static String RSE_CONNECTION_NOT_FOUND;

	public static String INVALID_REMOTE_PATH;
	
	public static String INVALID_REMOTE_PATH_ON_HOST;
	
	public static String REMOTE_PATH_NOT_A_DIRECTORY;
	
	public static String RESULT_LOCATION_ALREADY_EXISTS;
	
	public static String DELETE_INVALID_RESULT_LOCATION;
	
	public static String DELETE_RESULT;
	
	public static String BROWSE_FOR_FOLDER;

	public static String SELECT_DESTINATION;
	
	public static String SELECT_FOLDER;

	public static String RESULT_PROPERTIES;
	
	public static String NAME;
	
	public static String DATE;
	
	public static String COVERAGE;

	public static String NOT_APPLICABLE;

	public static String PENDING;

	public static String LOCAL_DEFAULT;

	public static String CCAAS_WORKSPACE;
	
	public static String STATUS;

	public static String GENERATED_DATE;

	public static String ANALYZED_DATE;

	public static String	ANALYZING_FILTER_PROGRESS;

	public static String ANALYZING_PROGRESS;
	
	public static String RESOLVE_REMOTE_PATH;

	public static String CONNECTED;

	public static String DIRECTORY;
	
	public static String DISCONNECTED;
	
	public static String DOWNLOAD_RESULT;

	public static String CONNECTING;

	/**
	 * The TT_ fields come in pairs, a plain one and a _CHANGED one. Each pair is two independent
	 * keys, so both must be present in the bundle.
	 */
	public static String TT_COVERED;

	public static String TT_COVERED_CHANGED;

	public static String TT_TOTAL;

	public static String TT_TOTAL_CHANGED;

	public static String TT_COUNT;

	public static String TT_COUNT_CHANGED;

	public static String ENABLE_ENHANCED_CC;

	public static String EXPORT_DESTINATION_PAGE;

	public static String EXPORT_FORMAT_TITLE;

	public static String EXPORT_FORMAT_INSTRUCTION;

	public static String EXPORT_DESTINATION_INSTRUCTION;

	public static String EXPORT_RESULT_PROGRESS;

	public static String EXPORT_TITLE;

	public static String EXPORT_DESTINATION_TITLE;
	
	/**
	 * NLS may log a bundle property that has no matching field here as unused, so removing a field
	 * should go together with removing its key from every locale file.
	 */
	public static String	EXPORTING_FILTER_PROGRESS;
	
	public static String EXPORTING_PROGRESS;
	
	public static String FILTER_AND_MERGE;
	
	public static String EXPORTING_RESULT_PROGRESS;
	
	public static String EXPORT_FILTER_STATUS;
	
	public static String COUNT;
	
	public static String COVERAGE_ACTION_TITLE;
	

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Labels.class);
    }

	/**
	 * Private, so no instance is made and all use goes through the static fields. Reading any of
	 * those fields first triggers class initialization, which runs the static block, so the values
	 * are already loaded by the time they are read.
	 */
	private Labels()
	{
	}
	
}
