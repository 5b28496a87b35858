/*
 * Holds the texts the IBM i connector service shows: dialog labels, property-file and
 * password-saving messages, communication errors, password-expiry warnings, password-change rule
 * violations and sign-on failures. Each field is a plain public static String that stays null
 * until the static initializer runs, and that runs when the class is first initialized, so reading
 * any field loads the whole bundle at once. Most texts from the communication errors on come in
 * pairs: a short message and a field of the same name ending in _DETAILS.
 */
package com.ibm.etools.iseries.connectorservice;

import org.eclipse.osgi.util.NLS;

/**
 * The texts of the IBM i connector service. NLS fills each public static String field from the
 * bundle ToolboxConnectorServiceMessages.properties of this package, by the field's name.
 */
public class ToolboxConnectorServiceMessages extends NLS {

	/**
	 * The base name of the bundle, fully qualified; NLS looks for locale-suffixed variants of this
	 * properties file first and falls back to the unsuffixed one.
	 */
	private static final String BUNDLE_NAME = "com.ibm.etools.iseries.connectorservice.ToolboxConnectorServiceMessages"; //$NON-NLS-1$

	/**
	 * Each field name must match a key of the bundle exactly, case included; renaming a field
	 * without renaming its key leaves NLS to fill the field with a placeholder naming the missing
	 * key rather than the real text.
	 */
	public static String OK;
	public static String Reconnect;
	public static String ConnectToServer;
	public static String DisconnectFromServer;
	public static String ToolboxConnectorService_ConnectionProblemTitle;
	public static String ToolboxConnectorService_ASPNotAvailable;
	/**
	 * Texts used when a properties file cannot be opened or read, when it holds a bad unicode
	 * escape, and for the password-saving setting.
	 */
	public static String PROP_COULD_NOT_OPEN;
	public static String PROP_COULD_NOT_READ;
	public static String PROP_INVALID_UNICODE_ESCAPE_SEQUENCE;
	public static String PROP_PASSWORD_SAVING_ENABLED;
	public static String PROP_PASSWORD_SAVING_DISABLED;
	public static String PROP_PASSWORD_SAVING_VALUE_INVALID;
	public static String RESID_COMMUNICATIONS_CHGPWD;
	public static String RESID_COMMUNICATIONS_SYSTEM;
	public static String RESID_COMMUNICATIONS_USERID;
	public static String RESID_COMMUNICATIONS_PWD;
	public static String RESID_COMMUNICATIONS_PWD_CURRENT;
	public static String RESID_COMMUNICATIONS_PWD_NEW;
	public static String RESID_COMMUNICATIONS_PWD_VERIFY;
	/**
	 * From here the texts are mostly pairs of a message and its _DETAILS text, which are meant to
	 * be shown together.
	 */
	public static String COMM_UNKNOW_HOST;
	public static String COMM_UNKNOW_HOST_DETAILS;
	public static String COMM_CONNECTION_NOT_EST;
	public static String COMM_CONNECTION_NOT_EST_DETAILS;
	public static String COMM_SECURE_CONNECTION_NOT_EST;
	public static String COMM_SECURE_CONNECTION_NOT_EST_DETAILS;
	public static String COMM_NETWORK_DOWN;
	public static String COMM_NETWORK_DOWN_DETAILS;
	public static String COMM_HOST_SERVERS_NOT_STARTED;
	public static String COMM_HOST_SERVERS_NOT_STARTED_DETAILS;
	public static String MSG_COMM_GENERAL_IO_ERROR;
	public static String MSG_COMM_GENERAL_IO_ERROR_DETAILS;
	/**
	 * A singular and a plural form of the outstanding-request message, so the caller picks one by
	 * the request count.
	 */
	public static String MSG_COMM_OUTSTANDING_REQ;
	public static String MSG_COMM_OUTSTANDING_REQ_DETAILS;
	public static String MSG_COMM_OUTSTANDING_REQS;
	public static String MSG_COMM_OUTSTANDING_REQS_DETAILS;
	public static String PASSWORD_GOING_TO_EXPIRE_TOMORROW;
	public static String PASSWORD_GOING_TO_EXPIRE_TOMORROW_DETAILS;
	public static String PASSWORD_GOING_TO_EXPIRE;
	public static String PASSWORD_GOING_TO_EXPIRE_DETAILS;
	/**
	 * Texts naming why a new password was refused when the password is changed.
	 */
	public static String MSG_SIGNON_PASSWORD_NEW_VERIFY_MISMATCH;
	public static String MSG_SIGNON_PASSWORD_NEW_VERIFY_MISMATCH_DETAILS;
	public static String MSG_PASSWORD_USERID_MISSING;
	public static String MSG_PASSWORD_USERID_MISSING_DETAILS;
	public static String MSG_PASSWORD_NEW_DISALLOWED;
	public static String MSG_PASSWORD_NEW_DISALLOWED_DETAILS;
	public static String MSG_PASSWORD_NEW_PREVIOUSLY_USED;
	public static String MSG_PASSWORD_NEW_PREVIOUSLY_USED_DETAILS;
	public static String MSG_PASSWORD_NEW_USERID;
	public static String MSG_PASSWORD_NEW_USERID_DETAILS;
	public static String MSG_PASSWORD_OLD_NOT_VALID;
	public static String MSG_PASSWORD_OLD_NOT_VALID_DETAILS;
	public static String MSG_PASSWORD_NEW_ADJACENT_DIGITS;
	public static String MSG_PASSWORD_NEW_ADJACENT_DIGITS_DETAILS;
	public static String MSG_PASSWORD_NEW_CONSECUTIVE_REPEAT_CHARACTER;
	public static String MSG_PASSWORD_NEW_CONSECUTIVE_REPEAT_CHARACTER_DETAILS;
	public static String MSG_PASSWORD_NEW_TOO_SHORT;
	public static String MSG_PASSWORD_NEW_TOO_SHORT_DETAILS;
	public static String MSG_PASSWORD_NEW_TOO_LONG;
	public static String MSG_PASSWORD_NEW_TOO_LONG_DETAILS;
	public static String MSG_PASSWORD_NEW_NO_NUMERIC;
	public static String MSG_PASSWORD_NEW_NO_NUMERIC_DETAILS;
	public static String MSG_PASSWORD_NEW_REPEAT_CHARACTER;
	public static String MSG_PASSWORD_NEW_REPEAT_CHARACTER_DETAILS;
	public static String MSG_PASSWORD_NEW_SAME_POSITION;
	public static String MSG_PASSWORD_NEW_SAME_POSITION_DETAILS;
	/**
	 * Texts naming why a sign-on failed, one pair per kind of failure, with SIGNON_GENERAL_ERROR
	 * as the general case.
	 */
	public static String SIGNON_PASSWORD_ERROR;
	public static String SIGNON_PASSWORD_ERROR_DETAILS;
	public static String SIGNON_PASSWORD_EXPIRED;
	public static String SIGNON_PASSWORD_EXPIRED_DETAILS;
	public static String SIGNON_PASSWORD_INCORRECT;
	public static String SIGNON_PASSWORD_INCORRECT_DETAILS;
	public static String SIGNON_PASSWORD_INCORRECT_USER_DISABLED;
	public static String SIGNON_PASSWORD_INCORRECT_USER_DISABLED_DETAILS;
	public static String SIGNON_USERID_DISABLED;
	public static String SIGNON_USERID_DISABLED_DETAILS;
	public static String SIGNON_USERID_ERROR;
	public static String SIGNON_USERID_ERROR_DETAILS;
	public static String SIGNON_USERID_INVALID;
	public static String SIGNON_USERID_INVALID_DETAILS;
	public static String SIGNON_GENERAL_ERROR;
	public static String SIGNON_GENERAL_ERROR_DETAILS;

	static {
		// Fills every public static String field by reflection from the bundle; it runs once, when
		// the class is initialized.
		NLS.initializeMessages(BUNDLE_NAME, ToolboxConnectorServiceMessages.class);
	}

	/**
	 * Only the static fields are used, so no instance is ever made.
	 */
	private ToolboxConnectorServiceMessages() {
	}
}
