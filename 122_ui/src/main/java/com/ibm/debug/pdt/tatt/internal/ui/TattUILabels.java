/*
 * Holds the UI's display text as public static string fields that the Eclipse NLS loader fills
 * from a message bundle when the class is first initialized. Each field takes the value of the
 * bundle key with the same name, so other code reads labels directly, as the preference page does
 * with TOA, TOA_VIEWER and THRESHOLD_P, and the text can be translated without code changes.
 */
package com.ibm.debug.pdt.tatt.internal.ui;

import org.eclipse.osgi.util.NLS;

/**
 * The fields must stay public, static and non-final, because NLS assigns them by reflection while
 * the class is initialized.
 */
public class TattUILabels extends NLS
{
    /**
     * Each field name must match its bundle key exactly, case included, so renaming a field also
     * means renaming the key in the properties file.
     */
    public static String ABOVE;

    public static String ANALYSIS_NAME;

    public static String BASELINE_DECORATOR;

    public static String BELOW;

    public static String BELOW_THRESHOLD;

    public static String CC_HTML_REPORT;

    public static String CC_PDF_REPORT;

    public static String CC_WORKBENCH_REPORT;

    /**
     * The preference page shows this as its title in baseline mode and TOA_VIEWER otherwise.
     */
    public static String TOA;

    public static String EMPTY_TEST_FOR_RULER;

    public static String EDITOR_DIALOG_TITLE;

    public static String ERROR_ANNOTATION_TITLE;

    public static String ERROR_DESCRIPTION;

    public static String FETCHING_PATHS;

    public static String FILE_REPORT;

    public static String FILES;

    public static String FILES_C;

    public static String FILTER_LABEL;

    public static String FILTER_MESSAGE;

    public static String FILTER_TIP;

    public static String FILTERED_RESULT;

    public static String FILTERING_RESULTS;

    public static String GENERATED;

    public static String ID_MISSING_DECORATOR;

    public static String INCLUDE_TAGS;

    public static String ITEMS_ANALYZED;

    public static String LINE_COVERAGE;

    /**
     * LINE_COVERED_MESSAGE, LINE_COVERED_MESSAGE2 and LINES_COVERED_MESSAGE2 are separate keys,
     * each loaded with its own text.
     */
    public static String LINE_COVERED_MESSAGE;
    public static String LINE_COVERED_MESSAGE2;
    public static String LINES_COVERED_MESSAGE2;

    public static String LINE_MISSED_MESSAGE;
    public static String LINES_MISSED_MESSAGE;

    public static String LINES;

    /**
     * Unlike its neighbours this key is mixed case, and its bundle entry must be spelled Main the
     * same way.
     */
    public static String Main;

    public static String MAIN_DESCRIPTION;

    public static String MAIN_DESCRIPTION_RESULTS;

    public static String MERGE;

    public static String MERGED_NOTES;

    public static String MERGED_RESULTS;

    public static String MISSED_LINES;

    public static String MISSED_LINES_DESCRIPTION;

    public static String MISSED_LINES_REPORT;

    public static String NOT_APPLICABLE;

    public static String NOT_HIT;

    public static String NOTES;

    public static String NOTES_DESCRIPTION;

    public static String NUM_TESTS;

    public static String NUMBER_TESTS;

    public static String REFRESH;

    public static String REG_EX;

    public static String RESULTS;

    public static String SAVING_RESULTS_INFO;

    public static String SAVING_SETTINGS;

    public static String SAVING_SETTINGS_FOR;

    public static String SEARCHING_STATUS;

    public static String SELECT_TEST_FOR_RULER;

    public static String SET_BASELINE_JOB;

    public static String SET_TEST_ID;

    public static String SHOW_INFO;

    public static String SUMMARY;

    public static String SUMMARY_DESC_1;

    public static String SUMMARY_DESC_2;

    public static String SUMMARY_DESC_3;

    public static String SUMMARY_DESC_4;

    public static String SUMMARY_DESC_5;

    public static String SUMMARY_DESC_6;

    public static String TA_SUMMARY;

    public static String TATT_FILE_NAME;

    public static String TATT_RESULT_NAME;

    public static String TEST_DESCRIPTION;

    public static String TEST_FOR_FILE_LINE;

    public static String TEST_FOR_FILE_LINES;

    public static String TEST_FOR_THIS_FILE;

    public static String TEST_ID;

    public static String TEST_REPORT;

    public static String TESTS;

    public static String TESTS_C;

    public static String THRESHOLD;

    public static String THRESHOLD_C;

    public static String THRESHOLD_DESCRIPTION;

    /**
     * TattPreferencePage uses this as the label of its threshold field, which accepts whole
     * numbers from 1 to 100.
     */
    public static String THRESHOLD_P;

    public static String THRESHOLD_REPORT;

    public static String TOTAL;

    public static String TOTAL_ELAPSED_TIME_C;

    public static String TOTAL_ERRORS;

    public static String ZERO;

    public static String ZERO_DESCRIPTION;

    public static String ZERO_REPORT;

    public static String APPLY;

    public static String DISPLAY_RESULT;

    public static String DISPLAY_TESTID;

    public static String PROGRAM_FLOW_STATEMENTS;

    public static String TOA_VIEWER;
    public static String CCRESULT_FILE;
    
    public static String OPENING_FILE;

    public static String SAVE_AS;
    public static String REPORT_ERROR;
    public static String TOTAL_FOR_FUNCTION;
    public static String TOTAL_FILE_COVERAGE;
    public static String TOTAL_ELAPSED_TIME;
    public static String TEST_FOR_FILE;
    public static String TESTS_FOR_FUNCTION;
    public static String SHOW_FILES_ONLY;
    public static String HIDE_ZERO_TOOLTIP;
    public static String SHOW_SEARCH_TOOLTIP;
    
    static {
          // Runs once, on first use of the class, so every field is set before any label is read;
          // the base name matches this class's qualified name, so the loader looks for a
          // TattUILabels properties file, with locale variants, in this package.
          NLS.initializeMessages("com.ibm.debug.pdt.tatt.internal.ui.TattUILabels", TattUILabels.class);
    }
}
