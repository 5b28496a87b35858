// Stand-in for the IBM i subsystems plug-in's QSYSResources (outside code, not on any registry): the texts of its messages and labels ({0}... are filled with NLS.bind).
package com.ibm.etools.iseries.subsystems.qsys;

/**
 * Keeps each text as a fixed English literal in a public static field that is not final, so code
 * can reassign it; several MSG_ texts come with a _DETAILS text, and the RESID_ entries are
 * labels.
 */
public class QSYSResources {

	public static String MSG_COMM_REQUEST_NOT_RESPONDED = "The request to {0} was not answered."; //$NON-NLS-1$
	public static String MSG_COMM_REQUEST_NOT_RESPONDED_DETAILS = "The system did not answer the request in time."; //$NON-NLS-1$
	public static String MSG_CONNECT_FAILED = "Connection {0} could not be made."; //$NON-NLS-1$
	public static String MSG_CONSECUTIVE_SOSI = "Consecutive shift-out and shift-in characters in {0}."; //$NON-NLS-1$
	public static String MSG_CONSECUTIVE_SOSI_DETAILS = "Member {0} holds a shift-out character followed by a shift-in character at position {1}."; //$NON-NLS-1$
	public static String MSG_DOWNLOAD_ALREADY_OPEN_IN_EDITOR = "{0} is open in an editor."; //$NON-NLS-1$
	public static String MSG_DOWNLOAD_ALREADY_OPEN_IN_EDITOR_DETAILS = "Close the editor of {0} before copying it again."; //$NON-NLS-1$
	public static String MSG_DOWNLOAD_MEMBER_LOCKED_OPEN_BROWSE = "Member {0} is locked."; //$NON-NLS-1$
	public static String MSG_DOWNLOAD_MEMBER_LOCKED_OPEN_BROWSE_DETAILS = "Member {0} is in use by job {1}; it can be opened for browsing only."; //$NON-NLS-1$
	public static String MSG_DOWNLOAD_MEMBER_NOT_FOUND = "Member {0} was not found."; //$NON-NLS-1$
	public static String MSG_DOWNLOAD_MEMBER_NOT_FOUND_DETAILS = "Member {0} is not on the system."; //$NON-NLS-1$
	public static String MSG_DOWNLOAD_NO_WRITE = "{0} cannot be written."; //$NON-NLS-1$
	public static String MSG_DOWNLOAD_NO_WRITE_DETAILS = "The local file {0} is read-only."; //$NON-NLS-1$
	public static String MSG_DOWNLOAD_PROGRESS = "Copying {0} from the system"; //$NON-NLS-1$
	public static String MSG_DO_NOT_SHOW_DIALOG_AGAIN = "Do not show this dialog again"; //$NON-NLS-1$
	public static String MSG_EDIT_PROGRESS = "Opening {0}"; //$NON-NLS-1$
	public static String MSG_HOST_NO_CONN = "There is no connection to {0}."; //$NON-NLS-1$
	public static String MSG_HOST_NO_CONN_DETAILS = "Connect to {0} and try again."; //$NON-NLS-1$
	public static String MSG_NO_QTEMP_EDIT_SUPPORT = "Members of QTEMP cannot be edited."; //$NON-NLS-1$
	public static String MSG_NO_QTEMP_EDIT_SUPPORT_DETAILS = "QTEMP belongs to the job of the connection; its members cannot be opened in an editor."; //$NON-NLS-1$
	public static String MSG_SAVEFILE_LOCAL_ERROR = "Save file {0} could not be read: {1}"; //$NON-NLS-1$
	public static String MSG_SAVEFILE_UPLOAD_ERROR = "Save file {0} could not be copied to the system: {1}"; //$NON-NLS-1$
	public static String MSG_UPLOAD_PROGRESS = "Copying {0} to the system"; //$NON-NLS-1$
	public static String RESID_ACTIVE_HOST_JOBS = "Active host jobs"; //$NON-NLS-1$
	public static String RESID_ACTIVE_VARPGDDM_JOBS = "Active VARPG DDM jobs"; //$NON-NLS-1$
	public static String RESID_ACTIVE_WEBFACING_JOBS = "Active WebFacing jobs"; //$NON-NLS-1$
	public static String RESID_ALL_ACTIVE_JOBS = "All active jobs"; //$NON-NLS-1$
	public static String RESID_CURRENT_USERS_JOBS = "My jobs"; //$NON-NLS-1$
	public static String RESID_DBCS_SOSI_MBR_NAME = "Member"; //$NON-NLS-1$
	public static String RESID_DBCS_SOSI_MBR_POS = "Position"; //$NON-NLS-1$
	public static String RESID_DEFAULT_FILTERPROMPT_LIBRARIES = "Libraries..."; //$NON-NLS-1$
	public static String RESID_DEFAULT_FILTERPROMPT_MEMBERS = "Members..."; //$NON-NLS-1$
	public static String RESID_DEFAULT_FILTERPROMPT_OBJECTS = "Objects..."; //$NON-NLS-1$
	public static String RESID_DEFAULT_FILTER_LIBRARYLIST = "Library list"; //$NON-NLS-1$
	public static String RESID_DEFAULT_FILTER_USERLIBS = "User libraries"; //$NON-NLS-1$
	public static String RESID_NFSEDIT_OPEN = "Open"; //$NON-NLS-1$
	public static String RESID_USERS_ACTIVE_JOBS = "My active jobs"; //$NON-NLS-1$
}
