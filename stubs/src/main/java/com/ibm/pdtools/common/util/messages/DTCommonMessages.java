// Stand-in for the problem determination tools' common DTCommonMessages (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.util.messages;

/** Texts shared by the tools' dialogs and host requests. */
public class DTCommonMessages {
	public static String ADD = "Add"; //$NON-NLS-1$
	public static String CANCEL = "Cancel"; //$NON-NLS-1$
	public static String COLLAPSE_ALL = "Collapse All"; //$NON-NLS-1$
	public static String CONFIRM = "Confirm"; //$NON-NLS-1$
	public static String COULD_NOT_LOGIN_SERVER = "Could not log in to the server."; //$NON-NLS-1$
	public static String CREATE_REQEST_FAILED = "Creating the request failed"; //$NON-NLS-1$
	public static String DATASET_LIST = "Data set list"; //$NON-NLS-1$
	public static String EDIT = "Edit"; //$NON-NLS-1$
	public static String ERROR = "Error"; //$NON-NLS-1$
	public static String EXPAND_ALL = "Expand All"; //$NON-NLS-1$
	public static String EXPORT_PDF = "Export to PDF"; //$NON-NLS-1$
	public static String EXPORT_XML = "Export to XML"; //$NON-NLS-1$
	public static String FTP_CONN_FAILED_REASON = "FTP connection failed: {0}"; //$NON-NLS-1$
	public static String MESSAGE_TYPE = "Message type"; //$NON-NLS-1$
	public static String NO_COMM_PROVIDER_OBJ = "No communication provider is available."; //$NON-NLS-1$
	public static String NO_RESPONSE_COMMON_SERVER = "No response from the common server."; //$NON-NLS-1$
	public static String NO_SOCKETIO_OBJ = "No socket connection to the host is available."; //$NON-NLS-1$
	public static String REMOVE = "Remove"; //$NON-NLS-1$
	public static String RETRIVE_DATASET_SERVER = "Retrieving the data sets from the server"; //$NON-NLS-1$
	public static String SELECT = "Select"; //$NON-NLS-1$
	public static String SELECT_DS_LIST = "Select data sets from the list"; //$NON-NLS-1$
}
