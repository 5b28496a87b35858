/*
 * Holds shared constants: paths under a dtlma folder in the workspace, XML root and file names,
 * and fixed test flags and sample output for running without a host.
 */
package com.ibm.pdtools.debugtool.dtlma;

import com.ibm.pdtools.common.util.SystemUtility;

import java.io.File;

/**
 * This class stores all the static String literals of LMA.
 */

public class LMATags {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Computed once when the class loads and ends with a separator so file names can be appended,
	 * e.g. workspace /ws gives /ws/dtlma/ on Unix.
	 */
	public static final String FILE_PATH = SystemUtility.getWorkspacePath()
			+ File.separator + "dtlma" + File.separator;
	/**
	 * Repeats the savedata.xml literal rather than using XML_FILENAME, so renaming one does not
	 * change the other.
	 */
	public static final String SAVED_XML_FILE = FILE_PATH + "savedata.xml";
	public static final String OUTPUT_XML_FILE = FILE_PATH + "output.xml";

	public static final String XML_ROOT_NODE_NAME = "DATA";
	public static final String XML_FILENAME = "savedata.xml";
	public static final String XML_BACKUP_FILENAME = "savedata_backup.xml";

	/**
	 * Built from the same parts as FILE_PATH, so the two strings are equal.
	 */
	public static final String DTLMA_FOLDER_NAME = SystemUtility.getWorkspacePath()
			+ File.separator + "dtlma" + File.separator;

	/**
	 * Following flags and members are introduced for Unit testing of LMA.
	 */
	public static final boolean TEST_WO_NET = false;
	public static final boolean TEST_REQUEST = false;
	public static final boolean TEST_HOST_LOGIN = false;
	public static final String[] TEST_MEMBERS = { "ASM89B", "ASM89A" };
	/**
	 * Each report line sits in its own LMAOUT element with no enclosing root, and a blank line
	 * appears as a single space.
	 */
	public static final String SAMPLE_OUTPUT_XML = "<LMAOUT> </LMAOUT><LMAOUT>1                                                                                             1</LMAOUT><LMAOUT> </LMAOUT><LMAOUT> </LMAOUT><LMAOUT> Parm:</LMAOUT><LMAOUT> NATLANG=ENU,LEINFO,DATEFMT=YYYYMMDD,SORTBY=OFFSET</LMAOUT><LMAOUT> </LMAOUT><LMAOUT> EQAIN:</LMAOUT><LMAOUT> </LMAOUT><LMAOUT> SELECT MEMBER=ASM89A</LMAOUT><LMAOUT> </LMAOUT><LMAOUT>1 5655-Q10   Debug Tool Version 13 Release 1.2  Load Module Analyzer   2014/07/21  18:41  Page 2</LMAOUT><LMAOUT>           Load Module  TSTUSR1.TEST.LOAD(ASM89A)  AMODE(24),RMODE(24)</LMAOUT><LMAOUT> </LMAOUT><LMAOUT> CSECT     Sg  Offset Len/Ent  Program-ID  Trn-Date    Program-Description</LMAOUT><LMAOUT> ASM89A             0     2C8   569623400  2011/06/07  High Level Assembler for MVS & VM & VSE Version 1</LMAOUT><LMAOUT>                                ASSEMBLER</LMAOUT><LMAOUT> </LMAOUT>";

}
