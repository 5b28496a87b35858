/*
 * Constants for the code-coverage core: command-line argument names paired with integer indexes,
 * the COMMAND_ARGUMENTS table those indexes address, standard option values, property keys, folder
 * and file names, and trace severity letters. Each PARAM_x_IDX equals the position of its Argument
 * in COMMAND_ARGUMENTS, so a parser can find an argument by index and ask whether it needs a
 * value. The interface extends ICCResultConstants, so any type that implements it also sees the
 * result constants.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

public interface ICCCoreConstants extends ICCResultConstants
{
  // Exit error code
  public static final Integer EXIT_ERROR = Integer.valueOf(-1);

  // Argument names
  public static final String PARAM_PORT = "port"; //$NON-NLS-1$
  /**
   * Indexes start at 1 because slot 0 of COMMAND_ARGUMENTS is the "Invalid" entry. Index 3 has no
   * name constant and is filled by an empty dummy Argument, so output (2) is followed by cclevel
   * (4).
   */
  public static final int PARAM_PORT_IDX = 1;
  public static final String PARAM_OUTPUT = "output"; //$NON-NLS-1$
  public static final int PARAM_OUTPUT_IDX = 2;
  public static final String PARAM_CC_LEVEL = "cclevel"; //$NON-NLS-1$
  public static final int PARAM_CC_LEVEL_IDX = 4;
  public static final String PARAM_PREV_RESULT_PATH = "prevresultpath"; //$NON-NLS-1$
  public static final int PARAM_PREV_RESULT_PATH_IDX = 5;
  public static final String PARAM_REPORT_FORMAT = "reportformat"; //$NON-NLS-1$
  public static final int PARAM_REPORT_FORMAT_IDX = 6;
  public static final String PARAM_START_DAEMON = "startdaemon";  //$NON-NLS-1$
  public static final int PARAM_START_DAEMON_IDX = 7;
  public static final String PARAM_STOP_DAEMON = "stopdaemon"; //$NON-NLS-1$
  public static final int PARAM_STOP_DAEMON_IDX = 8;
  public static final String PARAM_SINGLE_CONNECT = "singleconnect"; //$NON-NLS-1$
  public static final int PARAM_SINGLE_CONNECT_IDX = 9;

  public static final String PARAM_SAVE_SOURCE = "savesource";  //$NON-NLS-1$
  public static final int PARAM_SAVE_SOURCE_IDX = 10;
  public static final String PARAM_OPTIONS_FILE = "optionsfile";  //$NON-NLS-1$
  public static final int PARAM_OPTIONS_FILE_IDX = 11;
  public static final String PARAM_HELP = "help"; //$NON-NLS-1$
  public static final int PARAM_HELP_IDX = 12;
  public static final String PARAM_STARTUP_COMMAND_LIST = "startupcommandlist"; //$NON-NLS-1$
  public static final int PARAM_STARTUP_COMMAND_LIST_IDX = 13;
  /**
   * The string includes its leading capital I, so the name to match is exactly Isuppresstimestamps
   * as written; the same holds for every other name below that starts with I.
   */
  public static final String PARAM_SUPPRESS_TIME_STAMP = "Isuppresstimestamps"; //$NON-NLS-1$
  public static final int PARAM_SUPPRESS_TIME_STAMP_IDX = 14;
  public static final String PARAM_EPDC_DUMP = "Iepdcdump"; //$NON-NLS-1$
  public static final int PARAM_EPDC_DUMP_IDX = 15;
  public static final String PARAM_LOCAL_CONNECT_ONLY = "localonly"; //$NON-NLS-1$
  /**
   * The index constant's name differs from PARAM_LOCAL_CONNECT_ONLY, but its value 16 is the
   * position of the localonly entry in COMMAND_ARGUMENTS.
   */
  public static final int PARAM_STARTUP_CONNECT_ONLY_IDX = 16;
  public static final String PARAM_TAG = "tag"; //$NON-NLS-1$
  public static final int PARAM_TAG_IDX = 17;
  public static final String PARAM_DAEMON_ASYNC = "Idaemonasync"; //$NON-NLS-1$
  public static final int PARAM_DAEMON_ASYNC_IDX = 18;
  public static final String PARAM_ZIP_RESULTS = "zipresult"; //$NON-NLS-1$
  public static final int PARAM_ZIP_RESULTS_IDX = 19;
  public static final String PARAM_FORCED_OUTPUT_DIR = "Ioutputdir"; //$NON-NLS-1$
  public static final int PARAM_FORCED_OUTPUT_DIR_IDX = 20;
  public static final String PARAM_ASYNC_DATA = "Idata2"; //$NON-NLS-1$
  public static final int PARAM_ASYNC_DATA_IDX = 21;
  public static final String PARAM_TIMER_PID = "Itimerpid"; //$NON-NLS-1$
  public static final int PARAM_TIMER_PID_IDX = 22;
  public static final String PARAM_IGNORE_ERRORS = "ignoreerrors";  //$NON-NLS-1$
  public static final int PARAM_IGNORE_ERRORS_IDX = 23;
  public static final String PARAM_TIMEOUT = "timeout";  //$NON-NLS-1$
  public static final int PARAM_TIMEOUT_IDX = 24;
  public static final String PARAM_STARTUP_COMMAND_LIST_NOFILE = "Istartupcommandlist_nofile"; //$NON-NLS-1$
  public static final int PARAM_STARTUP_COMMAND_LIST_NOFILE_IDX = 25;
  public static final String PARAM_MODULE_LIST_FILE = "modulelist"; //$NON-NLS-1$
  public static final int PARAM_MODULE_LIST_FILE_IDX = 26;
  public static final String PARAM_TEST_CASE = "testid"; //$NON-NLS-1$
  public static final int PARAM_TEST_CASE_IDX = 27;
  public static final String PARAM_MODULE_EXCLUDE_FILE = "moduleexcludelist"; //$NON-NLS-1$
  public static final int PARAM_MODULE_EXCLUDE_FILE_IDX = 28;
  /**
   * Imodulefilter and moduleexclude are two distinct names with their own indexes, 29 and 30, and
   * their own table slots.
   */
  public static final String PARAM_MODULE_EXCLUDE = "Imodulefilter"; //$NON-NLS-1$
  public static final int PARAM_MODULE_EXCLUDE_IDX = 29;
  public static final String PARAM_MODULE_EXCLUDE2 = "moduleexclude"; //$NON-NLS-1$
  public static final int PARAM_MODULE_EXCLUDE2_IDX = 30;
  public static final String PARAM_MODULE_INCLUDE_FILE = "moduleincludelist"; //$NON-NLS-1$
  public static final int PARAM_MODULE_INCLUDE_FILE_IDX = 31;
  public static final String PARAM_MODULE_INCLUDE = "moduleinclude"; //$NON-NLS-1$
  public static final int PARAM_MODULE_INCLUDE_IDX = 32;
  public static final String PARAM_ENHANCED_CC = "IenhancedCC"; //$NON-NLS-1$
  public static final int PARAM_ENHANCED_CC_IDX = 33;
  public static final String PARAM_PART_INCLUDE_FILE = "partincludelist"; //$NON-NLS-1$
  public static final int PARAM_PART_INCLUDE_FILE_IDX = 34;
  public static final String PARAM_PART_INCLUDE = "partinclude"; //$NON-NLS-1$
  public static final int PARAM_PART_INCLUDE_IDX = 35;
  public static final String PARAM_EXPORTER_TYPE = "exportertype"; //$NON-NLS-1$
  /**
   * 36 is the highest index. A new argument needs the next index and a matching Argument appended
   * at that exact position in COMMAND_ARGUMENTS, or every later lookup by index lands on the wrong
   * entry.
   */
  public static final int PARAM_EXPORTER_TYPE_IDX = 36;

  /**
   * Unlike the other names, this one carries a leading dash and has no index or COMMAND_ARGUMENTS
   * entry.
   */
  public static final String PARAM_ACCEPT_PARMS = "-Iacceptparms";
  
  // Standard parameter values
  public static final String VALUE_CC_LEVEL_LINE = "LINE"; //$NON-NLS-1$
  /**
   * The coverage-level values are upper-case strings, while the html report format value below is
   * lower-case.
   */
  public static final String VALUE_CC_LEVEL_FUNCTION = "FUNCTION"; //$NON-NLS-1$
  public static final String VALUE_CC_LEVEL_MODULE = "MODULE"; //$NON-NLS-1$
  /**
   * Holds the same text as NONE further down; the two constants are separate names for one value.
   */
  public static final String VALUE_NONE = "NONE"; //$NON-NLS-1$
  public static final String VALUE_PREV_RESULT_PATH_PREV = "PREV"; //$NON-NLS-1$
  public static final String VALUE_REPORT_FORMAT_HTML = "html"; //$NON-NLS-1$

  // System property variables
  public static final String ATTACH = "attach"; //$NON-NLS-1$
  public static final String PROCESS_PATH = "processPath"; //$NON-NLS-1$
  public static final String PROCESS_ID = "processId"; //$NON-NLS-1$
  public static final String LANGUAGE = "language"; //$NON-NLS-1$
  public static final String PROGRAM_NAME = "programName"; //$NON-NLS-1$
  public static final String PROGRAM_PARMS = "programParms"; //$NON-NLS-1$

  /**
   * Argument stores one of these three ints in fValueOption. The values 0, 1 and 2 are also the
   * ordinals of VALUE_OPTION, which lets the enum constructor pass ordinal() straight through.
   */
  public static final int VALUE_NOT_REQUIRED = 0;
  public static final int VALUE_REQUIRED = 1;
  public static final int VALUE_OPTIONAL = 2;

  /**
   * The same value rules as named constants.
   */
  public enum VALUE_OPTION { VALUE_NOT_REQUIRED, VALUE_REQUIRED, VALUE_OPTIONAL }

  /**
   * Describes one command-line argument: its name and its value rule. Because it is nested in an
   * interface, it is implicitly public and static and is built without an outer instance. Its
   * fields are public and can be changed after construction.
   */
  public class Argument
  {
    /**
     * valueOption is stored as given, with no range check. Only 1 (VALUE_REQUIRED) makes
     * isRequired return true; any other int, including an out-of-range one, gives false.
     */
    public Argument(String name, int valueOption)
    {
      fName = name;
      fValueOption = valueOption;
    }

    /**
     * The enum constants are in the order of the int values above.
     */
    public Argument(String name, VALUE_OPTION valueOption)
    {
      // Inserting or reordering VALUE_OPTION constants would shift ordinal() and silently map to
      // the wrong int rule. For example, VALUE_OPTIONAL has ordinal 2, which matches the int 2.
      this(name, valueOption.ordinal());
    }

    public String getName()
    {
      return fName;
    }

    public boolean isRequired()
    {
      // Both VALUE_NOT_REQUIRED (0) and VALUE_OPTIONAL (2) give false. This therefore tells only
      // whether a value is mandatory, not whether one is allowed.
      return fValueOption == VALUE_REQUIRED;
    }

    /**
     * Builds the placeholder slot: the name is the empty string, and fValueOption keeps the int
     * default 0, which is VALUE_NOT_REQUIRED.
     */
    public Argument()
    {
      fName = ""; //$NON-NLS-1$
    }

    public String fName;
    public int fValueOption;
  }
  
  /**
   * Slot i holds the Argument for the constant whose _IDX is i, covering 0 through 36 (37
   * entries). Slot 0 is "Invalid" with an optional value, and slot 3 is the empty dummy. Because
   * lookups go by position, the entries must stay in this order.
   */
  public static final Argument[] COMMAND_ARGUMENTS = new Argument[] {
                new Argument("Invalid", VALUE_OPTIONAL), //$NON-NLS-1$
                new Argument(PARAM_PORT, VALUE_REQUIRED),
                new Argument(PARAM_OUTPUT, VALUE_REQUIRED),
                new Argument(), // dummy argument
                new Argument(PARAM_CC_LEVEL, VALUE_REQUIRED),
                new Argument(PARAM_PREV_RESULT_PATH, VALUE_REQUIRED),
                new Argument(PARAM_REPORT_FORMAT, VALUE_REQUIRED),
                new Argument(PARAM_START_DAEMON, VALUE_NOT_REQUIRED),
                new Argument(PARAM_STOP_DAEMON, VALUE_REQUIRED),
                new Argument(PARAM_SINGLE_CONNECT, VALUE_NOT_REQUIRED),
                new Argument(PARAM_SAVE_SOURCE, VALUE_NOT_REQUIRED),
                new Argument(PARAM_OPTIONS_FILE, VALUE_REQUIRED),
                new Argument(PARAM_HELP, VALUE_NOT_REQUIRED),
                new Argument(PARAM_STARTUP_COMMAND_LIST, VALUE_REQUIRED),
                new Argument(PARAM_SUPPRESS_TIME_STAMP, VALUE_NOT_REQUIRED),
                new Argument(PARAM_EPDC_DUMP, VALUE_REQUIRED),
                new Argument(PARAM_LOCAL_CONNECT_ONLY, VALUE_NOT_REQUIRED),
                new Argument(PARAM_TAG, VALUE_REQUIRED),
                new Argument(PARAM_DAEMON_ASYNC, VALUE_REQUIRED),
                new Argument(PARAM_ZIP_RESULTS, VALUE_NOT_REQUIRED),
                new Argument(PARAM_FORCED_OUTPUT_DIR, VALUE_NOT_REQUIRED),
                new Argument(PARAM_ASYNC_DATA, VALUE_REQUIRED),
                new Argument(PARAM_TIMER_PID, VALUE_REQUIRED),
                new Argument(PARAM_IGNORE_ERRORS, VALUE_NOT_REQUIRED), 
                new Argument(PARAM_TIMEOUT, VALUE_REQUIRED),
                new Argument(PARAM_STARTUP_COMMAND_LIST_NOFILE, VALUE_REQUIRED),
                new Argument(PARAM_MODULE_LIST_FILE, VALUE_REQUIRED),
                new Argument(PARAM_TEST_CASE, VALUE_REQUIRED),
                new Argument(PARAM_MODULE_EXCLUDE_FILE, VALUE_REQUIRED),
                new Argument(PARAM_MODULE_EXCLUDE, VALUE_REQUIRED),
                new Argument(PARAM_MODULE_EXCLUDE2, VALUE_REQUIRED),
                new Argument(PARAM_MODULE_INCLUDE_FILE, VALUE_REQUIRED),
                new Argument(PARAM_MODULE_INCLUDE, VALUE_REQUIRED),
                new Argument(PARAM_ENHANCED_CC, VALUE_NOT_REQUIRED),
                new Argument(PARAM_PART_INCLUDE_FILE, VALUE_REQUIRED),
                new Argument(PARAM_PART_INCLUDE, VALUE_REQUIRED),
                new Argument(PARAM_EXPORTER_TYPE, VALUE_REQUIRED)
  };

  /**
   * The view a coverage session is started with; DEFAULT leaves the choice to the engine.
   */
  public enum DESIRED_COVERAGE_VIEW { DEFAULT, SOURCE_ONLY, LISTING_ONLY, SOURCE_LISTING }

  // Working directories
  public static final String WORKING_DIR = "CC"; //$NON-NLS-1$
  /**
   * Plain file and folder names with no path separators; callers combine them with a base
   * directory.
   */
  public static final String SYSTEM_OPTS_FILE = "CC.ini"; //$NON-NLS-1$
  public static final String EMPTY_FOLDER = "EMPTY_FOLDER"; //$NON-NLS-1$
  /**
   * Same text as VALUE_NONE above.
   */
  public static final String NONE = "NONE"; //$NON-NLS-1$

  // Debugging trace strings
  public static final String INFO = "I"; //$NON-NLS-1$
  /**
   * Severity markers are single capital letters: I, W and E.
   */
  public static final String WARNING = "W"; //$NON-NLS-1$
  public static final String ERROR = "E"; //$NON-NLS-1$

  public static final String PLACE_HOLDER_NAME = "_ph"; //$NON-NLS-1$
  /**
   * Built from PLACE_HOLDER_NAME, so it is _ph(); changing the base name changes both constants.
   */
  public static final String PLACE_HOLDER_FUNCTION_NAME = PLACE_HOLDER_NAME + "()"; //$NON-NLS-1$

  public static final String HTML_FOLDER = "html"; //$NON-NLS-1$
  public static final String COMPARE_FOLDER = "Compare"; //$NON-NLS-1$
  /**
   * These keys are separate from the command-line argument names above. Each enabled flag and its
   * path are kept as two distinct keys, for example ccModuleList and ccModuleListPath.
   */
  public static final String GENERATE_HTML = "ccGenerateHtml"; //$NON-NLS-1$
  public static final String GENERATE_PDF = "ccGeneratePDF"; //$NON-NLS-1$
  public static final String MODULE_LIST_ENABLED = "ccModuleList"; //$NON-NLS-1$
  public static final String MODULE_LIST_PATH = "ccModuleListPath"; //$NON-NLS-1$
  public static final String FILTER_LIST_ENABLED = "ccFilterList"; //$NON-NLS-1$
  public static final String FILTER_LIST_PATH = "ccFilterListPath"; //$NON-NLS-1$

  /**
   * A fully qualified key, unlike the short keys above. It is a different string from the
   * IenhancedCC argument name at index 33.
   */
  public static final String IS_ENHANCED_CC = "com.ibm.debug.pdt.codecoverage.core.useEnhancedCC"; //$NON-NLS-1$
}
