package com.ibm.debug.pdt.ui.profile.internal.editor;

/**
 * ui.profile editor constant interface,
 * 
 */
public interface IDebugProfileEditorConstants {
	
	// Toggle setting for hints shown in editor
	String SHOW_EDITOR_HINTS_SETTING = "SHOW_HINTS"; //$NON-NLS-1$
	
	// Toggle settings for auto-expand sections in editor
	String EXPAND_FILTERS = "EXPAND_FILTERS"; //$NON-NLS-1$
	/**
	 * Each EXPAND_ value is a stored setting key; renaming a string drops saved expand state.
	 */
	String EXPAND_ADDITIONAL_CICS_FILTERS = "EXPAND_ADDITIONAL_CICS_FILTERS"; //$NON-NLS-1$
	String EXPAND_ADVANCED_PROGRAM_INTERRUPTION_FILTERS = "EXPAND_ADVANCED_PROGRAM_INTERRUPTION_FILTERS"; //$NON-NLS-1$
	String EXPAND_ADD_SUBSYSTEM_FILTER = "EXPAND_ADD_SUBSYSTEM_FILTER"; //$NON-NLS-1$
	/**
	 * The stored key differs from the constant name; keep the string as it is so saved values
	 * still match.
	 */
	String EXPAND_IMS_ISOLATION = "EXPAND_ADD_IMS_ISOLATION"; //$NON-NLS-1$
	String EXPAND_CODE_COVERAGE_OPTIONS = "EXPAND_CODE_COVERAGE_OPTIONS"; //$NON-NLS-1$
	String EXPAND_DEBUGGER_OPTIONS = "EXPAND_DEBUGGER_OPTIONS"; //$NON-NLS-1$
	String EXPAND_ADVANCED_CONNECTION_OPTIONS = "EXPAND_ADVANCED_CONNECTION_OPTIONS"; //$NON-NLS-1$

	// Session settings for persisting a user's ports or locations across editor
	// launches
	String CICS_PORTS = "CICS_PORTS"; //$NON-NLS-1$
	String NON_CICS_LOCATIONS = "NON_CICS_LOCATIONS"; //$NON-NLS-1$

	String DLYDEBUG_DEFAULT = "&USERID.DLAYDBG.EQAUOPTS"; //$NON-NLS-1$

	// Enumeration
	public static enum PROFILE_TYPE {

		PROFILE_CICS, PROFILE_NON_CICS, PROFILE_IMS;
	}

	// Context ID of Debug Profile Editor context
	String EDITOR_CONTEXT_ID = "com.ibm.debug.pdt.ui.profile.eclipse.context.profileEditor"; //$NON-NLS-1$
	
	// Definition ID used for the Debug Profile Editor
	String DEBUG_DEFINITION_ID = "com.ibm.debug.pdt.ui.profile.eclipse.command.saveAndActivateDebugProfile"; //$NON-NLS-1$
	// Definition ID used for the Debug Profile Editor
	String CC_DEFINITION_ID = "com.ibm.debug.pdt.ui.profile.eclipse.command.saveAndActivateCCProfile"; //$NON-NLS-1$

	/**
	 * Variable names published by SessionSourceProvider; expressions test them by these exact
	 * strings.
	 */
	String SESSION_STATE = "sessionState"; //$NON-NLS-1$

	String CC_SESSION_STATE = "cc_sessionState"; //$NON-NLS-1$

	// Location of incoming profile editor(used internally for registering a Toolbar
	// Action's source)
	String TOOLBAR_PROFILE_EDITOR_LOCATION = "toolbar:com.ibm.debug.pdt.idz.launches.common.profile.editor.DebugProfileEditor.internal"; //$NON-NLS-1$

	// Link data
	String LINK_OPEN_TAG = "<a>"; //$NON-NLS-1$
	String LINK_CLOSE_TAG = "</a>"; //$NON-NLS-1$
	
	String EMPTYVALUE = ""; //$NON-NLS-1$

	/**
	 * A slash, not a line break.
	 */
	String LINE_SEPARATOR = "/"; //$NON-NLS-1$

	String TAB = "\t"; //$NON-NLS-1$

	String MSG_ERROR = "error"; //$NON-NLS-1$
	String MSG_WARN = "warn"; //$NON-NLS-1$
	String MSG_INFO = "info"; //$NON-NLS-1$

	/**
	 * Regex character class: the \\ escapes | so it matches literally, and ^ is literal because it
	 * is not first.
	 */
	String SPECIAL_CHARACTERS = "[@!#$%^&*`()<>?/\\|}{~:]"; //$NON-NLS-1$

	String ADD = "add"; //$NON-NLS-1$

	String DELETE = "delete"; //$NON-NLS-1$

	String UPDATE = "update"; //$NON-NLS-1$

	String MESSAGE_KEY_PREFIX = ""; //$NON-NLS-1$

	/**
	 * IBM-037 is an EBCDIC code page name.
	 */
	String DEFAULT_CODEPAGE = "IBM-037"; //$NON-NLS-1$

	String OPEN_BRACKET = "("; //$NON-NLS-1$

	String GENERIC_VALUE = "*"; //$NON-NLS-1$

	// generic CC session prefixed data
	String MSG_PREFIX_DATA = "profile_editor_message_prefix";

	//flat json elements 
	String CONNECT_CLIENT ="connectClient";
	
	/**
	 * Key names in the flat JSON form; changing the spelling changes what is read and written.
	 */
	String CONNECT_IP ="ip";
	
	String CONNECT_PORT ="port";
	
	String CONNECT_USERID ="userID";

	//tls
	String CERTIFICATE ="certificate";
}
