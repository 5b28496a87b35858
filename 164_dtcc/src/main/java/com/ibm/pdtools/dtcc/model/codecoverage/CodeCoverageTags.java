/*
 * Holds the fixed path and key strings for the code coverage feature. Every path is built once,
 * when the class is initialised, by joining the workspace path from SystemUtility with
 * File.separator. Most files sit in a "dtcc/dataset" folder under the workspace, while the options
 * file and the selections files sit directly in "dtcc". The remaining constants are bare key and
 * node names that other code uses to read or write values.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

import com.ibm.pdtools.common.util.SystemUtility;

import java.io.File;

public class CodeCoverageTags {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for "
			+ "z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";
	
	/**
	 * The trailing separator lets callers append a plain file name. Because the value is a static
	 * final computed at class load, a workspace path that changes later is not reflected here.
	 */
	public static final String DATASET_FOLDER_NAME = SystemUtility.getWorkspacePath() 
			+ File.separator + "dtcc" + File.separator + "dataset" + File.separator;
	/**
	 * Unlike the files below it, the options file sits directly in the dtcc folder and not in
	 * dataset.
	 */
	public static final String OPTION_XML_FILE = SystemUtility.getWorkspacePath() + File.separator + "dtcc" + File.separator + "optionsfile.xml";
	/**
	 * GlobalManager.uninitWhenStopBundle keeps this file when it empties the dataset folder.
	 */
	public static final String OUTPUT_XML_FILE = SystemUtility.getWorkspacePath() + File.separator + "dtcc" + File.separator + "dataset" +File.separator + "output.xml";
	public static final String SOURCE_MARKER_TXT_FILE = SystemUtility.getWorkspacePath() + File.separator + "dtcc" + File.separator + "dataset" +File.separator + "sourcemarker.txt";
	public static final String OUTPUT_PDF_XML_FILE = SystemUtility.getWorkspacePath() + File.separator + "dtcc" + File.separator + "dataset" + File.separator + "outputPDF.xml";
	public static final String OUTPUT_PDF_TEMP_FILE = SystemUtility.getWorkspacePath() +  File.separator + "dtcc" + File.separator + "dataset" + File.separator + "outputPDF_TEMP.xml";
	public static final String LOAD_MODULE_ROLLUP_XML_FILE = SystemUtility.getWorkspacePath() + File.separator + "dtcc" + File.separator + "dataset" + File.separator +"loadmodule.xml";
	public static final String OUTPUT_PDF_FILE = SystemUtility.getWorkspacePath() + File.separator + "dtcc" + File.separator + "dataset" +File.separator + "output.pdf";
	public static final String EXPORT_XML_FILE = SystemUtility.getWorkspacePath() + File.separator + "dtcc" + File.separator + "dataset" +File.separator + "outputExport.pdf";
	/**
	 * Ends with a separator; GlobalManager appends SelectionCriteria.XML_FILENAME and
	 * XML_BACKUP_FILENAME to it to reach the selections file and its backup.
	 */
	public static final String DTCC_FOLDER_NAME = SystemUtility.getWorkspacePath() + File.separator + "dtcc" + File.separator;
	
	// CDS File carries
	public static final String OPTIONS_FILE = "optionFile";
	/**
	 * These are plain key strings, and a constant's name and its value do not always match
	 * (DATASETNAME holds "CODSNAME"), so search by value when tracing where a key is read.
	 */
	public static final String GROUPID1 = "GROUPID1";
	public static final String GROUPID2 = "GROUPID2";
	public static final String DATASETNAME = "CODSNAME";
	public static final String PROGRAMNAME = "EXTNAME";
	public static final String CCPROGRAMS = "CCPROGRAMS";
	
	public static final String CC_DTCODECOVERAGEFILE_NODE = "DTCODECOVERAGEFILE";
}
