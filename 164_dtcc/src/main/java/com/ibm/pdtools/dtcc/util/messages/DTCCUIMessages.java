/*
 * Holds the user-interface strings as static fields that Eclipse NLS fills from a properties
 * bundle when the class first loads. The static initializer calls NLS.initializeMessages with the
 * bundle base name. NLS then assigns each public static non-final String field the bundle value
 * whose key equals the field name. Callers read the fields directly, such as DTCCUIMessages.OPEN,
 * and no instance is ever created.
 */
package com.ibm.pdtools.dtcc.util.messages;

import org.eclipse.osgi.util.NLS;

public class DTCCUIMessages extends NLS {
	
	/**
	 * Because this field is final, NLS does not touch it when loading the bundle, so it keeps its
	 * literal value. The annotation keeps tooling from flagging it as an untranslated string.
	 */
	@SuppressWarnings("nls")
	public final static String COPY_RIGHT = " Licensed Materials - Property of Example Corp 5655-W70: Debug Tool for z/OS"
			+ " Copyright Example Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or"
			+ " disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * This is the base name NLS resolves to DTCCUIMessages.properties on the classpath, plus
	 * locale-specific variants such as a _de suffix. Changing it without moving the file leaves
	 * every field unfilled.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages"; //$NON-NLS-1$
	/**
	 * Each field below is matched to a bundle key by its exact name, so a line like OPEN=... fills
	 * OPEN. Renaming a field without renaming its key leaves it holding NLS's missing-message text
	 * instead of a translation, and a key without a field is ignored.
	 */
	public static String OPEN;
	public static String EDIT;
	public static String CREATE;
	public static String DELETE;
	public static String VIEW;
	public static String VIEW_STAT;
	public static String RESET;
	public static String YES;
	public static String NO;
	public static String ADD;
	public static String REMOVE;
	public static String SAVE;
	public static String SELECT;
	public static String UPDATE;
	public static String CONFIRM;
	public static String CREATE_UPDATE;
	public static String DOWNLOAD;
	public static String ERROR;
	public static String INFO;
	public static String WARNING;
	public static String CANCEL;
	public static String DATA_COLLECT_TITLE;
	public static String VIEW_TITLE_TOOLTIP;
	public static String DATA_COLLECT_WIZARD_NAME;
	public static String DATA_COLLECT_WIZARD_NAME_TOOLTIP;
	public static String CC_RAW_DATA;
	public static String CC_RAW_DATA_TIP;
	public static String CC_OBSERV_SELECTION;
	public static String CC_OBSERV_SELECTION_TOOLTIP;
	/**
	 * The bundle key must use this exact spelling, including GENERTATION, for the field to be
	 * filled, and the tooltip field below follows the same rule.
	 */
	public static String CC_REPORT_GENERTATION;
	public static String CC_REPORT_GENERTATION_TOOLTIP;
	public static String REFRESH_SELECTION_CRITERIA_VIEW;
	public static String CC_DATA_COLLECT_TITLE;
	public static String CC_DATA_COLLECT_PAGE1_TITLE;
	public static String CC_DATA_COLLECT_PAGE1_DESC;
	public static String CC_DATA_COLLECT_PAGE2_TITLE;
	public static String CC_DATA_COLLECT_PAGE2_DESC;
	public static String CC_DATA_COLLECT_PAGE3_TITLE;
	public static String CC_DATA_COLLECT_PAGE3_DESC;
	public static String DATA_SET_NAME;
	public static String CC_OPTIONS;
	public static String PROGRAM_NAME;
	public static String GROUP_ID;
	public static String GENERATE_REPORT_TITLE;
	public static String GENERATE_REPORT_PAGE1_TITLE;
	public static String JCL_DS_SELECTION;
	public static String OTHER_PS_DS;
	public static String GROUP_USER;
	public static String LOAD_MOD_PROG_NAME;
	public static String CC_SELECTION_CRITERIA;
	public static String SPECIFY_CC_SEL_CRITERIA;
	public static String RUN_DATE;
	public static String RUN_TIME;
	/**
	 * GROUP_ID1 and GROUP_ID2 are separate keys from GROUP_ID, so each needs its own bundle entry.
	 */
	public static String GROUP_ID1;
	public static String GROUP_ID2;
	public static String USER_ID;
	public static String LOAD_MOD_NAME;
	public static String EQUAL;
	public static String GREATER;
	public static String LESS;
	public static String GREATER_EQUAL;
	public static String LESS_EQUAL;
	public static String NOT_EQUAL;
	public static String COMPILE_DATE;
	public static String COMPILE_TIME;
	public static String DEBUG_OVERRIDE;
	public static String TOTAL_STATES;
	public static String EXE_STATES;
	public static String ROLL_UP;
	public static String MARKER_TYPE;
	public static String SELECTION;
	public static String COLUMN_START;
	public static String COLUMN_END;
	public static String STRING;
	public static String SINGLE;
	public static String SECTION_BEGIN;
	public static String SECTION_END;
	public static String INCLUDE;
	public static String EXCLUDE;
	public static String SPEC_SM_STATISTIC;
	public static String SELECTION_CRITERIA;
	public static String NAME;
	public static String DESC;
	public static String SPEC_SM_PERC_ANALYSIS;
	public static String REPORT_WIZARD_FIELDS_NULL;
	public static String RUN;
	public static String EXECUTED;
	public static String UNEXECUTED;
	public static String TOTAL;
	public static String PERCENTAGE;
	public static String SPECIFY_DIRECTORY_NAME_EXPORT_TO;
	public static String FILE_SAVE_SUCCESS;
	public static String EXPORT_XML_FAILED;
	public static String GO_TO_SEL_CRITERIA;
	public static String SOURCE_MARKER_WIZARD_PAGE_EMPTY_ERROR;
	public static String SOURCE_MARKER_WIZARD_PAGE_TYPE_ERROR;
	public static String SELECTION_NAME_EXIST;
	public static String SELECTION_NAME_REQ;
	public static String DATASET_NAME_REQ;
	public static String COMMON_SERVER_COMM_ERROR;
	public static String EXCEPTION_CONNECT_PD_COMMON_SERVER;
	public static String IBM_PD_COMMON_SERVER_COMM_EXP;
	public static String IBM_PD_COMMON_SERVER_COMM_EXP_PORT_NUM_HOST;
	public static String DATA_SET_NAME_DIALOG;
	public static String DATA_SET_NAME_DIALOG_TIP;
	public static String CC_OPTION_FILE;
	public static String PROGRAM_NAME_LIST_TIP;
	public static String DATA_NAME_OPTION_FILE_TIP;
	public static String EDIT_PROGRAM_NAME;
	public static String ADD_PROGRAM_NAME;
	public static String NO_RESULTS;
	public static String INCLUDED;
	public static String EXCLUDED;
	public static String INCL_EXCL;
	/**
	 * Fields must be declared as static String without final to be filled. New fields can go
	 * anywhere in the class because NLS assigns them by reflection, not by position.
	 */
	public static String STATEMENTS;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DTCCUIMessages.class);
	}

	/**
	 * The private constructor blocks instantiation, since all values live in static fields.
	 */
	private DTCCUIMessages() {
	}

}
