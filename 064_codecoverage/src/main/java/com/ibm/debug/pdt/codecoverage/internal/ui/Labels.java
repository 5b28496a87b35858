/*
 * Supplies the translatable text of the code coverage user interface as public static String
 * fields, which stay null until the static initializer at the end of the class runs on first use
 * of the class. That initializer hands the class to the Eclipse NLS loader, which reads the
 * properties bundle named by BUNDLE_NAME and assigns each field the value whose key equals the
 * field name exactly. Callers read the fields directly; there is no lookup method, and the private
 * constructor keeps the class from being instantiated.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui;

import org.eclipse.osgi.util.NLS;

public class Labels extends NLS
{
    /**
     * Base name of the properties bundle to load; its keys must match the field names below, and a
     * field renamed without its key is not caught at compile time, only reported by NLS when the
     * bundle loads.
     */
    private static final String BUNDLE_NAME = "com.ibm.debug.pdt.codecoverage.internal.ui.Labels";

    /**
     * Each field name doubles as its bundle key, so any rename here needs the same rename in the
     * properties file; the mixed naming styles (upper-case constants and Prefix_item names) mean
     * nothing to NLS beyond the exact key text.
     */
    public static String ADDING_PROGRESS;

    public static String ADDITIONAL_INFORMATION;
    
    /**
     * The CoverageReportControl_ and CoverageStatisticsFormPage_ prefixes are only part of each
     * key, not a namespace NLS knows about, so the full name must match the bundle exactly,
     * including case.
     */
    public static String CoverageReportControl_cannot_open_element;

    public static String CoverageReportControl_covered;

    public static String CoverageReportControl_title;

	public static String CoverageReportControl_description;

    public static String CoverageStatisticsFormPage_name;

    public static String CoverageJobLabel_open_coverage_report;

    public static String CoverageProgressJobLabel;

    /**
     * Each threshold label for module, compilation unit and function has a plain entry and an
     * _iseries companion, while the source file threshold has only the plain one, so code choosing
     * between the two variants cannot assume every level has both.
     */
    public static String CoveragePreference_name;

    public static String CoveragePreference_threshold_label;

    public static String CoveragePreference_threshold_description;

    public static String CoveragePreference_module_threshold;

    public static String CoveragePreference_module_threshold_iseries;

    public static String CoveragePreference_compilation_unit_threshold;

    public static String CoveragePreference_compilation_unit_threshold_iseries;

    public static String CoveragePreference_source_file_threshold;

    public static String CoveragePreference_function_threshold;

    public static String CoveragePreference_function_threshold_iseries;

    public static String CoveragePreference_threshold_validation_prompt;

    /**
     * Several history view actions have a label key plus a separate tooltip key (properties,
     * export), and export also carries its own pair of error title and error message.
     */
    public static String CoverageLaunchHistoryView_state_column;

    public static String CoverageLaunchHistoryView_code_coverage_preferences;

    public static String CoverageLaunchHistoryView_refresh_action; 
    
    public static String CoverageLaunchHistoryView_open_report_action;
    
    public static String CoverageLaunchHistoryView_properties_action;
    
    public static String CoverageLaunchHistoryView_properties_tooltip;

    public static String CoverageLaunchHistoryView_export_action;

    public static String CoverageLaunchHistoryView_export_tooltip;

    public static String CoverageLaunchHistoryView_export_error_title;

    public static String CoverageLaunchHistoryView_export_error_message;
    
    public static String CoverageThresholdChangeDialog_title;
    
    public static String CoverageThresholdChangeDialog_description;

    public static String Coverage_report_creation_failure;    
    
    /**
     * Rename texts come in two parallel sets, one for launches and one for results, each with
     * dialog title, text label, failure title and failure texts; the result set's invalid-name key
     * still carries launch in its name (Coverage_rename_result_failure_invalid_launch_name_text)
     * and must be used as spelled.
     */
    public static String Coverage_rename_launch_action_label;

    public static String Coverage_rename_launch_action_tooltip;

    public static String Coverage_rename_result_action_tooltip;

    public static String Coverage_rename_launch_dialog_title;

    public static String Coverage_rename_launch_dialog_text_label;

    public static String Coverage_rename_launch_failure_title;

    public static String Coverage_rename_launch_failure_name_in_used_text;

    public static String Coverage_rename_launch_failure_invalid_launch_name_text;

    public static String Coverage_rename_result_dialog_title;

    public static String Coverage_rename_result_dialog_text_label;

    public static String Coverage_rename_result_failure_name_in_used_text;

    public static String Coverage_rename_result_failure_title;

    public static String Coverage_rename_result_failure_invalid_launch_name_text;

    public static String Coverage_import_datafile_filter;
    
    public static String Coverage_import_zip_filter;    
    
    public static String Coverage_import_workspace_title;

    public static String Coverage_import_workspace_message;

    /**
     * imported_yes and imported_no are separate bundle entries rather than one formatted string,
     * so each needs its own translation.
     */
    public static String CoverageLaunch_properties_dialog_title;

    public static String CoverageLaunch_imported;

    public static String CoverageLaunch_imported_yes;

    public static String CoverageLaunch_imported_no;

    public static String CoverageLaunch_datafile;
    
    public static String CoverageLaunch_baselinefile;

    public static String CoverageLaunch_html;

    public static String CoverageLaunch_PDF;

    public static String CoverageLaunch_componentmapfile;

    public static String CoverageLaunch_tags;

    /**
     * Import wizard texts, including three location choices (remote systems, local file system,
     * workspace) and three zip import error entries sharing one error title.
     */
    public static String CoverageImportWizard_title;

    public static String CoverageImportWizardPage_title;

    public static String CoverageImportWizardPage_description;

    public static String CoverageImportWizardPage_location_label;

    public static String CoverageImportWizardPage_remote_systems;

    public static String CoverageImportWizardPage_local_file_system;

    public static String CoverageImportWizardPage_workspace;

    public static String CoverageImportWizardPage_invalid_datafile;    
    
    public static String CoverageImportWizardPage_zip_import_error_title;
    
    public static String CoverageImportWizardPage_zip_import_error_no_datafile;
    
    public static String CoverageImportWizardPage_zip_import_error_unzip_problem;    
    
    /**
     * From here keys are upper-case constants, still matched by exact name, so names such as
     * FILTER_C and OPEN_WORKBECH must keep their spelling unless the bundle key changes with them.
     */
    public static String DEFAULT;

    public static String DELETE;

    public static String DELETE_CC_RESULT_QUESTION;

    public static String DELETE_CC_RESULT_TITLE;
    
    public static String FILTER;

    public static String FILTER_C;

    public static String FILTERD_IBM_RESULT;

    public static String FUNCTION;

    public static String FUNCTION_ISERIES;

    public static String GENERATING_HTML;

    public static String GENERATING_HTML_2;

    public static String GENERATING_PDF;

    public static String GENERATING_PDF_2;

    public static String HIDE_DEBUG;

    public static String HIDE_ERRORS;

    public static String HIDE_INFO;

    public static String HIDE_ABOVE_THRESHOLD;

    public static String HIDE_THRESHOLD;

    public static String HIDE_WARNINGS;

    public static String IMPORT;

    public static String IMPORT_TOOLTIP;

    public static String LEVEL;

    public static String LINE;

    public static String SOURCE_VIEW;

    public static String LISTING_VIEW;

    public static String MERGE_RESULT;

    public static String MODULE;

    public static String MODULE_ISERIES;

    public static String OPEN;

    public static String OPEN_HTML;

    public static String OPEN_PDF;

    public static String OPEN_WORKBECH;

    public static String PDF_ERROR;
    
    public static String PDF_ERROR_TITLE;

    public static String PDF_REPORT;

    public static String SHOW_ALL;

    public static String SOURCE_SAVED;

    public static String TOTAL;

    public static String TYPE;

    public static String UNKNOWN_ERROR;
    
    public static String TESTCASEID;

    public static String TAGS;
  
    public static String ELAPSED_TIME;
    
    public static String OPEN_AS;
    
    public static String OPEN_FILTER_PROGRESS;
    
    public static String OPEN_RESULTS;
    
    public static String OVERWRITE;
    
    public static String COMPARE;
    
    public static String COMPARE_AS;
    
    public static String COMPILED_CC_RESULT;

    public static String COMPILED_CODE_COVERAGE;
    
    public static String COMPILED_RESULT_NAME;
       
    /**
     * Report generation labels come as a plain and a comparison variant for both HTML and PDF,
     * four keys in all.
     */
    public static String GENERATE_HTML_REPORT;
    
    public static String GENERATE_PDF_REPORT;
    
    public static String GENERATE_COMPARISON_HTML_REPORT;
    
    public static String GENERATE_COMPARISON_PDF_REPORT;

    public static String REG_EX;

    /**
     * Result location texts, covering adding and removing a location and the errors raised while
     * validating local directories and remote paths.
     */
    public static String REMOVE_RESULT_LOCATION;

    public static String ADD_LOCATION;
    
    public static String ADD_RESULT_LOCATION;

    public static String ADD_RESULT_LOCATION_TITLE;

    public static String NAME_LABEL;
    
    public static String INVALID_RESULT_LOCATION_TITLE;

    public static String INVALID_DIRECTORY;

    public static String RENAME_RESULT;

    public static String RENAME_RESULT_DIALOG_TEXT_LABEL;

    public static String REPORT_NOT_GENERATED;
    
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
    
    public static String STATUS;
    
    public static String GENERATED_DATE;
    
    public static String ANALYZED_DATE;
    
    public static String ANALYZING_FILTER_PROGRESS;
    
    public static String ANALYZING_PROGRESS;

    public static String RESOLVE_REMOTE_PATH;

    public static String CONNECTED;

    public static String DIRECTORY;

    public static String DISCONNECTED;

    public static String DOWNLOAD_RESULT;

    public static String CONNECTING;

    /**
     * The TT_ keys come in pairs, a base key and a _CHANGED key, for covered, total and count.
     */
    public static String TT_COVERED;

    public static String TT_COVERED_CHANGED;

    public static String TT_TOTAL;

    public static String TT_TOTAL_CHANGED;

    public static String TT_COUNT;

    public static String TT_COUNT_CHANGED;
    
    public static String ENABLE_ENHANCED_CC;
    
    /**
     * Export wizard texts: format and destination pages each with a title and an instruction, plus
     * progress texts for exporting, filtering and merging.
     */
    public static String EXPORT_DESTINATION_PAGE;

    public static String EXPORT_FORMAT_TITLE;

    public static String EXPORT_FORMAT_INSTRUCTION;

    public static String EXPORT_DESTINATION_INSTRUCTION;

    public static String EXPORT_RESULT_PROGRESS;

    public static String EXPORT_TITLE;

    public static String EXPORT_DESTINATION_TITLE;
    
    public static String EXPORTING_FILTER_PROGRESS;
    
    public static String EXPORTING_PROGRESS;
    
    public static String FILTER_AND_MERGE;
    
    public static String EXPORTING_RESULT_PROGRESS;

    public static String EXPORT_FILTER_STATUS;

    public static String COUNT;
    
	/**
	 * Runs once when the class is initialized, so all fields are assigned before the first read of
	 * any of them completes; the bundle is never reloaded afterwards.
	 */
	static
    {
        // NLS finds the fields reflectively on Labels.class, which is why they are public, static
        // and not final; a final field could not be assigned here.
        NLS.initializeMessages(BUNDLE_NAME, Labels.class);
    }

    private Labels()
    {
    }	
}
