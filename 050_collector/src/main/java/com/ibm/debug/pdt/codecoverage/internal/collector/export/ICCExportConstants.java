/*
 * Holds the command-line parameter names for the JaCoCo export tool, plus a table that pairs each
 * name with whether it needs, allows or takes no value.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector.export;

import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;

/**
 * Contains the constants used by ccexport.
 * 
 */
interface ICCExportConstants
{
	// PARAMETER NAMES
	String PARAM_INPUT_PATHS = "path";
	/**
	 * The values of these name constants are the keys that the argument table below is built from.
	 */
	String PARAM_RECURSIVE = "recursive";
	String PARAM_EXPORT_ENCODING = "exportencoding";
	String PARAM_EXPORTER_TYPE = "exportertype";
	String PARAM_OUTPUT_PATH = "outputpath";
	String PARAM_OUTPUT_NAME = "outputfilename";
	String PARAM_HELP = "help";
	String PARAM_JCC_EXEC = "jacocoexeclocation";
	String PARAM_JCC_SOURCE = "jacocosrclocation";
	String PARAM_JCC_CLASS = "jacococlasslocation";
	String PARAM_JCC_ENC = "jacocosourceencoding";
	
	/**
	 * Lists each of the eleven names above once; help takes no value, recursive and
	 * jacocosourceencoding may omit theirs, and every other name needs one, so a new parameter
	 * needs both a constant and an entry here.
	 */
	ICCCoreConstants.Argument[] COMMAND_ARGUMENTS = {
			new ICCCoreConstants.Argument(PARAM_INPUT_PATHS, ICCCoreConstants.VALUE_OPTION.VALUE_REQUIRED),
			new ICCCoreConstants.Argument(PARAM_RECURSIVE, ICCCoreConstants.VALUE_OPTION.VALUE_OPTIONAL),
			new ICCCoreConstants.Argument(PARAM_EXPORT_ENCODING, ICCCoreConstants.VALUE_OPTION.VALUE_REQUIRED),
			new ICCCoreConstants.Argument(PARAM_EXPORTER_TYPE, ICCCoreConstants.VALUE_OPTION.VALUE_REQUIRED),
			new ICCCoreConstants.Argument(PARAM_OUTPUT_PATH, ICCCoreConstants.VALUE_OPTION.VALUE_REQUIRED),
			new ICCCoreConstants.Argument(PARAM_OUTPUT_NAME, ICCCoreConstants.VALUE_OPTION.VALUE_REQUIRED),
			new ICCCoreConstants.Argument(PARAM_HELP, ICCCoreConstants.VALUE_OPTION.VALUE_NOT_REQUIRED),
			new ICCCoreConstants.Argument(PARAM_JCC_EXEC, ICCCoreConstants.VALUE_OPTION.VALUE_REQUIRED),
			new ICCCoreConstants.Argument(PARAM_JCC_SOURCE, ICCCoreConstants.VALUE_OPTION.VALUE_REQUIRED),
			new ICCCoreConstants.Argument(PARAM_JCC_CLASS, ICCCoreConstants.VALUE_OPTION.VALUE_REQUIRED),
			new ICCCoreConstants.Argument(PARAM_JCC_ENC, ICCCoreConstants.VALUE_OPTION.VALUE_OPTIONAL)
			};
}
