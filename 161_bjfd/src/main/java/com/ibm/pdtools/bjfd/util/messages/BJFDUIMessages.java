/*
 * Holds the user-interface strings as public static String fields that Eclipse's NLS class fills
 * when the class is initialized. The static block passes the bundle base name and this class to
 * NLS.initializeMessages. NLS then assigns each field the value of the bundle entry whose key
 * matches the field's name. Callers read the fields directly, and the first access to any of them
 * triggers class initialization, so every caller sees the loaded values.
 */
package com.ibm.pdtools.bjfd.util.messages;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS gives the static block access to initializeMessages. Fields are matched to keys by
 * name, so the order in which they are declared does not affect which text a field receives.
 */
public class BJFDUIMessages extends NLS {

	/**
	 * Because this constant is final and has an initializer, its text is fixed at compile time and
	 * is not read from the bundle. The NON-NLS marker keeps the Eclipse string-externalization
	 * check from flagging the literal.
	 */
	public static final String COPY_RIGHT=" Licensed Materials - Property of Acme Systems"
		+" 5655-W70: Debug Tool for z/OS"
		+" Copyright Acme Systems 2009, 2012"
		+" All Rights Reserved."
		+" US Government Users Restricted Rights - Use, duplication or disclosure"
		+" restricted by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$

	/**
	 * This name is resolved as a properties resource at the same path as this class.
	 * Locale-specific variants of that file can supply translated text.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages";//$NON-NLS-1$

	/**
	 * Loaded fields must stay public, static and non-final. A final field cannot be reassigned, so
	 * it would keep its compile-time value and ignore the bundle.
	 */
	public static String OPEN;
	public static String EDIT;
	public static String VIEW;
	public static String RESET;
	public static String YES;
	public static String NO;
	public static String ADD;
	public static String REMOVE;
	public static String SAVE;
	public static String SELECT;

	public static String CONFIRM;
	public static String INFO;
	public static String WARNING;
	
	public static String CANCEL;

	public static String GETTING_START_VIEW_TOOLTIP;
	public static String CUST_SETTING_VIEW_TOOLTIP;

	public static String USER_SETTING;
	public static String USER_SETTING_TIP;
	public static String SYSTEM_SETTING;
	public static String SYSTEM_SETTING_TIP;
	public static String DEBUG_INFO_SRC_LIST;
	/**
	 * This field is matched to its key exactly as spelled, so the bundle key must also read
	 * DEBUG_INFO_SRC_LIS_TIP. Correcting the field's spelling alone would break the lookup.
	 */
	public static String DEBUG_INFO_SRC_LIS_TIP;
	public static String RESET_SETTING_TOOLTIP;

	public static String FILE_SETTING;
	public static String JOB_CARD;
	public static String SESSION_TYPE;
	public static String MFI;
	public static String TIM;
	public static String GUI;
	public static String INVOCATION_METHOD;
	public static String INVOCATION_METHOD_C;
	public static String INVOCATION_METHOD_A;
	public static String INVOCATION_METHOD_E;
	public static String RUN_TIME_OPTIONS;
	public static String TEST_TYPE;
	public static String TEST_TYPE_TEST;
	public static String TEST_TYPE_NOTEST;
	public static String TEST_LEVEL;
	public static String TEST_LEVEL_ALL;
	public static String TEST_LEVEL_ERROR;
	public static String TEST_LEVEL_NONE;
	public static String RUN_TIME_PROMPT;
	
	public static String COMM_PREFS_FILES;
	public static String COMM_DATASET;
	public static String PREFS_DATASET;

	public static String DEBUG_TOOL_LOAD_MOD;
	public static String DATA_SET;
	public static String INCLUDE;
	public static String ADD_STEPLIB_DD_STMT;
	public static String LE_CEEBINIT_MODULE;
	public static String USER_LEVEL_FILE;
	public static String INS_FILE_LIST;
	public static String JOBLOG;
	public static String USER_LEVEL_FILE_DLG_INSTRUCTION;
	public static String DATA_SET_NAME;
	public static String ENTER_DATA_SET_NAME;

	public static String DEBUG_SESSION_VIEW_TOOLTIP;
	public static String PREPARE_START_DEBUG;

	public static String JCL_DS_SELECTION;

	public static String ISPF_LIB;
	public static String PROJECT;
	public static String GROUP;
	public static String TYPE;
	public static String MEMBER;
	public static String OTHER_PS_DS;
	public static String PARTITIONED_DS_ONLY;
	public static String VOLUME_SERIAL;
	public static String REQ_NOT_CATALOGED;
	public static String MEMBER_SEL_LIST_TIP;
	
	public static String NAME;
	public static String PROMPT;
	public static String SIZE;
	public static String CREATED;
	public static String CHANGED;
	public static String ID;
	
	public static String JOB_STEP_SEL;
	public static String STEPNO;
	public static String PROGRAM;
	public static String APPLPROG;
	public static String STEPNAME;
	public static String PROCSTEP;
	
	public static String FIND;
	/**
	 * Renaming any field here, such as SEARCH_SUCCESS, requires renaming its key in every locale
	 * file, or the field loses its text.
	 */
	public static String SEARCH_SUCCESS;
	public static String SEARCH_NOT_FOUND;

	public static String REMOTE_DEBUGGER;
	public static String IP_ADDRESS;
	public static String PORT;
	public static String SELECTED_SETTINGS;
	public static String STEP;
	
	public static String USER_ID;
	public static String VTAM_TERMINAL;
	public static String NETWORK_NAME;
	public static String OPTIONAL;
	public static String LU;

	public static String WIZARD_PAGE5_DESC;
	public static String DATASET_VAR;
	public static String WIZARD_PAGE6_DESC;
	public static String WIZARD_PAGE7_DESC;
	public static String WIZARD_PAGE6_NAME_TIP;

	public static String CODE_COVERAGE;
	
	public static String SELECT_DS_FIRST;
	public static String CONFIG_SAVED;
	public static String DATASET_NAME_REQ;
	public static String JOB_CARD_EMPTY;
	
	public static String HOST_NAME;
	public static String PASSWORD;
	public static String TEST_CONN;
	public static String SAVE_PASSWORD;
	public static String SAVE_PASSWORD_DISCLAIM;
	public static String FTP_CONNECTION_VIEW;
	
	public static String FTP_CONNECTION_INFO_TOOLTIP;

	public static String ENTER_HOST_NAME;
	public static String ENTER_USER_ID;
	public static String ENTER_PASSWORD;
	public static String UNKNOWN_ERROR;
	public static String HOST_NOT_RESPONSE;
	public static String FTP_CONN_FAILED_REASON;
	public static String COULD_NOT_LOGIN_SERVER;
	public static String FTP_TEST_SUCCESS;
	public static String FTP_TEST_FAILED;
	
	public static String SELECT_MEMBER;
	public static String IP_ADDRESS_REQUIRED;
	public static String PORT_NUM_REQUIRED;
	public static String LU_REQUIRED;
	public static String USER_ID_REQUIRED;
	public static String LC_MODULE_DS_REQUIRED;
	public static String DS_MEMBER_DIALOG;
	public static String SELECT_DATASET_TOOLTIP;
	
	/**
	 * Matching is case-sensitive, so a key written jcl_line_below would not fill JCL_LINE_BELOW.
	 */
	public static String JCL_LINE_BELOW;
	public static String JCL_LINE_ABOVE;
	public static String FTP_SERVER_SUCCESS;
	public static String JOB_ID_IS;
	public static String JOB_NAME_IS;
	public static String CLASS_IS;
	public static String STATUS_IS;
	public static String RETURN_CODE_IS;
	
	public static String JOB_CARD_FIELD_TOOLTIP;
	public static String COMMAND_PREF_DATASET_FIELD_TOOLTIP;
	
	public static String SELECT_DATA_SET_TEXT_DESC;
	public static String SYSTEM_SETTING_FIELD_TOOLTIP;
	public static String LOAD_MODULE_FIELD_TIP;
	public static String CEEBINIT_FIELD_TIP;
	public static String FILE_SETTING_FIELD_TIP;
	public static String USER_LEVEL_FILE_TIP;
	public static String INSTALL_LEVEL_FIELD_TIP;

	public static String NO_MEMBERS_AVAILABLE;
	public static String RETRIEVING_ALL_DATASET_MSG;
	public static String INPUT_FILE_NOT_EXIST;
	public static String NOT_PARTITIONED_DATASET;
	public static String INVALID_USERID_PWD;
	public static String UPLOADED_SAVED;
	public static String JOB_SUB;
	/**
	 * Do not give these fields initializers. An initializer placed before the static block would
	 * be overwritten by the loaded value, and one placed after it would replace the loaded value.
	 * To add a message, declare a new field and add a key with the same name to the bundle.
	 */
	public static String ERROR_GET_JOB_STATUS;

	


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, BJFDUIMessages.class);
	}

	/**
	 * The private constructor stops instantiation. All state is static and is reached through the
	 * class itself.
	 */
	private BJFDUIMessages() {
	}


}
