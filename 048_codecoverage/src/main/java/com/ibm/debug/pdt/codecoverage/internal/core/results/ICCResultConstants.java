/*
 * String keys for the coverage result format: tag and attribute names read from the LLC element,
 * separators for its encoded lists, suffixes used to locate result files, and property keys.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

public interface ICCResultConstants
{
  public final static String CC_LEVEL = 						"cclevel";                    		// Coverage Level
  /**
   * Every attribute getter in CCResultUtilities reads the first element with this tag, so a result
   * document needs at least one.
   */
  public final static String LLC = 								"LLC";                        		// Container for result data
  /**
   * Decoded by getLines, where each digit adds itself to the running line and '#' sets an absolute
   * line, so "#10,12" gives 10, 11, 13.
   */
  public final static String LINES = 							"lines";                      		// Compressed list of executable line numbers
  public final static String LINES_SEPARATOR = 					",";
  /**
   * Each letter minus 'A' is a four-bit mask over four consecutive lines; 'M' is 12, binary 1100,
   * which marks the first two lines as hit.
   */
  public final static String HITS = 							"hits";                       		// Execution state data for executable lines
  public final static String SIGNATURES = 						"signatures";                 		// function name
  /**
   * Signatures split on this are paired by index with the lines entries split on LINES_SEPARATOR.
   */
  public final static String SIGNATURES_SEPARATOR = 			"+";
  public final static String PGMLANG = 							"pgmLang";                    		// Language ID
  public final static String SOURCE_FILE = 						"sourceFile";                 		// Name of file
  /**
   * Resolved under the imported folder, and only set when a directory is imported.
   */
  public final static String SOURCE_VIEW_FILE_FOLDER =			"src";						 		// The name of the folder inside of the coverage zip that should
  																							 //		contain the text source code files
  public final static String ERROR_MESSAGE = 					"errorMessage";                		// API message for this file
  public final static String FUNCTION_ERROR_MESSAGES = 			"fnErrorMessages";            		// API message(s) for each function in the file
  public final static String LINE_LEVEL_COVERAGE_CLASS = 		"lineLevelCoverageClass";
  public final static String CLASSNAME = 						"className";
  public final static String CLASSNAMESEPARATOR =				"/";
  public final static String NO_LOCAL_FILE = 					"NO_LOCAL_FILE";
  public final static String TAG =								"tag";
  public final static String TESTCASE =							"testcase";
  public final static String ENGINE_KEY = 						"engineKey";
  public final static String CURRENT_TIME_MILIS = 				"currentTimeMillis";
  public final static String ELAPSED_TIME_MILIS =				"elapsedTimeMillis";
  public final static String ENGINEVERSION =					"engineVersion";
  public final static String PLUGINVERSION =					"pluginVersion";
  public static final String CC_VIEW =							"ccView";
  public final static String ZIP_SUFFIX =						"zip";
  public final static String ZIP_EXTENSION =					".zip";
  public final static String RESULT_FILE_SUFFIX =				"clcoveragedata";
  /**
   * When this file is given directly, its component map is found by swapping the text after the
   * last dot, so run.clcoveragedata pairs with run.componentMap.
   */
  public final static String RESULT_FILE_EXTENSION =			"." + RESULT_FILE_SUFFIX;
  public final static String COMPONENT_MAP_SUFFIX = 			"componentMap";
  public final static String COMPONENT_MAP_EXTENSION =			"." + COMPONENT_MAP_SUFFIX;
  public final static String PROPERTIES_PREFIX =				".";
  public final static String PROPERTIES_EXTENSION =				"properties";
  public final static String STATE_KEY =						"state";
  public final static String IMPORTED_KEY =						"imported";
  public final static String TEST_CASE_ID_KEY =					"testcase";
  public final static String TAG_KEY =							"tags";
  public final static String ELAPSED_TIME_KEY =					"elapsedTime";
  public final static String ERROR_KEY =                        "report_error";
  public final static String CHARSET_UTF8 =						"UTF-8";
}
