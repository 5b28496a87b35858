package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400BidiTransform;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.as400.access.SequentialFile;
import com.ibm.etools.iseries.comm.filters.ISeriesJobFilterString;
import com.ibm.etools.iseries.comm.interfaces.ISeriesHostObjectLock;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSDisplayJobLogAction;
import com.ibm.etools.iseries.rse.ui.dialogs.QSYSSourceMemberLockDialog;
import com.ibm.etools.iseries.rse.ui.resources.actions.QSYSDownloadConflictAction;
import com.ibm.etools.iseries.rse.util.clprompter.CLPrompterResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.jobs.QSYSRemoteJob;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContext;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteMember;
import com.ibm.etools.iseries.subsystems.qsys.resources.IQSYSRemoteEditConstants;
import com.ibm.etools.iseries.subsystems.qsys.resources.IQSYSTemporaryStorage;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSRemoteMemberTransfer;
import com.ibm.etools.iseries.subsystems.qsys.util.QSYSSubSystemUtil;
import com.ibm.etools.iseries.toolbox.IToolboxSessionProvider;
import com.ibm.etools.iseries.util.ISeriesCodepageConverter;
import com.ibm.etools.systems.editor.IRemoteResourceProperties;
import com.ibm.etools.systems.editor.ISystemEditor;
import com.ibm.etools.systems.editor.RemoteResourcePropertiesFactoryManager;
import com.ibm.etools.systems.editor.RestoreSavedMementosHelper;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.core.LpexView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.compare.internal.CompareEditor;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.files.ui.compare.SystemCompareInput;
import org.eclipse.rse.files.ui.resources.ISystemTextEditor;
import org.eclipse.rse.internal.files.ui.resources.SystemFileNameHelper;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.services.clientserver.SystemEncodingUtil;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.RemoteFileIOException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Editable local copy of a remote QSYS source member. It downloads the member
 * into a local file, opens it in an editor, uploads changes back to the host
 * and deals with member locks and the editor lifecycle.
 */
@SuppressWarnings("restriction")
public class QSYSEditableRemoteSourceFileMember implements ICommunicationsListener, IPartListener,
		IQSYSRemoteEditConstants, ISystemEditableRemoteObject {

	/**
	 * A looked-up library, which may be null when the lookup failed, together with the time it was
	 * stored.
	 */
	private static class LibraryRecord {

		IQSYSLibrary library;
		long creationStamp;

		LibraryRecord(IQSYSLibrary library) {
			this.library = library;
			this.creationStamp = Calendar.getInstance().getTimeInMillis();
		}

		boolean isStale() {
			long currentStamp = Calendar.getInstance().getTimeInMillis();
			long difference = currentStamp - this.creationStamp;
			// Whole minutes are counted and the remainder is dropped. 239 999 ms gives 3 and is
			// still fresh; 240 000 ms gives 4 and is stale. A record is therefore reused for just
			// under four minutes.
			long minutes = difference / (60 * 1000L);
			return minutes > 3;
		}

		IQSYSLibrary getLibrary() {
			return this.library;
		}

	}

	/**
	 * A cache shared by all instances through the static libraryService field. The key is built
	 * from the connection name and the library name.
	 */
	private static class LibraryService {

		Map<String, LibraryRecord> cache;

		LibraryService() {
			this.cache = new HashMap<String, LibraryRecord>();
		}

		String getKey(IBMiConnection connection, String libraryName) {
			String connectionName = connection.getConnectionName();
			// For example connection "MyConn" and library "MYLIB" give "MyConn/MYLIB". The library
			// name is used as given, so differently cased names get separate entries.
			return connectionName + "/" + libraryName; //$NON-NLS-1$
		}

		IQSYSLibrary get(IBMiConnection connection, String libraryName, boolean checkCacheFirst) {
			IQSYSLibrary library = null;
			String key = getKey(connection, libraryName);
			LibraryRecord libraryRecord = this.cache.get(key);
			// A record holding null, left by a failed lookup, is never returned. The library is
			// looked up again even when the record is fresh.
			if (libraryRecord != null && !libraryRecord.isStale()) {
				library = libraryRecord.getLibrary();
			}
			// Not cached, stale or cached as not found: retrieve again.
			if (library == null) {
				try {
					library = connection.getLibrary(libraryName, null, checkCacheFirst);
				} catch (Exception e) {
					Plugin plugin = IBMiRSEPlugin.getDefault();
					ILog log = plugin.getLog();
					String pluginId = plugin.getBundle().getSymbolicName();
					String messageTemplate = "Exception occurred during retrieval of library {0}."; //$NON-NLS-1$
					String message = NLS.bind(messageTemplate, new String[] { libraryName });
					IStatus status = new Status(IStatus.ERROR, pluginId, message, e);
					log.log(status);
				}
				// The record is replaced after every lookup, including one that failed with null,
				// and its age starts again from now.
				libraryRecord = new LibraryRecord(library);
				this.cache.put(key, libraryRecord);
			}
			return library;
		}
	}

	public static String copyright = "\u00a9 Copyright IBM Corp 2008, 2011."; //$NON-NLS-1$
	private static final String REMOTE_FILE_NAME_KEY = "remote_file_name_key"; //$NON-NLS-1$
	/**
	 * These are returned by checkOpenInEditor. They are negative so they cannot be mistaken for
	 * its 0, 1 and -1 results.
	 */
	public static final int OPEN_MODE_CHANGE_REQUIRED = -2;
	public static final int OPEN_MODE_CHANGE_REJECTED = -3;
	private String defaultEditorStringID = "com.ibm.etools.systems.editor"; //$NON-NLS-1$
	private static LibraryService libraryService = new LibraryService();
	private static final String UTF8_ENCODING = "UTF8"; //$NON-NLS-1$

	/**
	 * The member this one maps to remotely.
	 */
	private IQSYSMember member;
	/**
	 * The complete path on the remote system.
	 */
	private String remotePath;
	/**
	 * The connection we live on.
	 */
	private IBMiConnection connection;
	/**
	 * The root which we live under.
	 */
	private String root;
	/**
	 * The complete local path of the downloaded copy.
	 */
	private String localPath;
	/**
	 * The sequential file opened on the remote member.
	 */
	private SequentialFile _seqFile;
	/**
	 * The length of the records in the source file.
	 */
	private int recordLength;
	/**
	 * The editing CCSID of the source file member.
	 */
	private int ccsid;
	/**
	 * Reference to the open editor.
	 */
	private IEditorPart _editorPart;
	/**
	 * Reference to the local file when we have discovered it.
	 */
	private IFile localFile;
	// Flag for editor read-only
	private boolean _isReadOnly = false;
	// Transfer actor for upload/download.
	private QSYSRemoteMemberTransfer memberTransfer = null;
	// If opening was canceled due to lock conflict handling dlg
	private boolean openCanceled;
	// Passed to the member transfer on upload to insert sequence numbers if required.
	private boolean insertSequenceNumbersIfRequired = true;
	// Include file mode: this object is not registered on the local file
	private boolean _includeFileMode = false;
	// Editor ID
	protected String currentEditorID = "com.ibm.etools.systems.editor"; //$NON-NLS-1$
	// save default readonly setting
	private boolean defaultEditorReadOnly = false;
	// whether we should use the default editorID and Read-Only
	private boolean usingDefaultReadonly = false;

	/**
	 * Constructor for EditableRemoteSourceFileMember.
	 * 
	 * @param member
	 *            the member to map to editing in Eclipse.
	 * @throws SystemMessageException
	 */
	public QSYSEditableRemoteSourceFileMember(IQSYSMember member) throws SystemMessageException {
		super();
		setMember(member);
	}

	/**
	 * Constructor for EditableRemoteSourceFileMember.
	 * 
	 * @param member
	 *            the member to map to editing in Eclipse.
	 * @param readonly
	 *            true if we are to open in read-only mode by default
	 * @throws SystemMessageException
	 */
	public QSYSEditableRemoteSourceFileMember(IQSYSMember member, boolean readonly) throws SystemMessageException {
		super();
		setMember(member);
		this._isReadOnly = readonly;
	}

	/**
	 * Constructor for EditableRemoteSourceFileMember.
	 * 
	 * @param member
	 *            the member to map to editing in Eclipse.
	 * @param readonly
	 *            true if we are to open in read-only mode by default
	 * @param checkCacheFirst
	 *            the library may be cached already
	 * @param includeFileMode
	 *            true if this object is not to be registered on the local file
	 * @throws SystemMessageException
	 */
	public QSYSEditableRemoteSourceFileMember(IQSYSMember member, boolean readonly, boolean checkCacheFirst,
			boolean includeFileMode) throws SystemMessageException {

		super();
		this._includeFileMode = includeFileMode;
		setMember(member, checkCacheFirst);
		this._isReadOnly = readonly;
	}

	/**
	 * Set the member for this instance. You should only use this if you really know what you are doing...
	 * 
	 * @param member
	 *            the member to map to editing in Eclipse.
	 */
	public void setMember(IQSYSMember member) {
		setMember(member, false);
	}

	/**
	 * Set the member for this instance. You should only use this if you really know what you are doing...
	 * 
	 * @param member
	 *            the member to map to editing in Eclipse.
	 * @param checkCacheFirst
	 *            the library may be cached already
	 */
	public void setMember(IQSYSMember member, boolean checkCacheFirst) {

		this.member = member;
		connection = getConnection(member);

		// Resolve CURLIB to curlib for the actual member
		if (member.getLibrary().equalsIgnoreCase("*CURLIB")) { //$NON-NLS-1$

			IQSYSLibrary curlib = null;

			try {
				curlib = connection.getCurrentLibrary(new NullProgressMonitor());
			} catch (Exception e) {
				IBMiRSEPlugin.logError("Error encountered when retrieving current library of this connection", e); //$NON-NLS-1$
			}

			if (curlib != null) {
				this.member.setLibrary(curlib.getName());
			}

		}

		// Normal update...
		remotePath = "/QSYS.LIB/" + this.member.getLibrary() + ".LIB/" //$NON-NLS-1$ //$NON-NLS-2$
				+ this.member.getFile() + ".FILE/" + this.member.getName() + ".MBR"; //$NON-NLS-1$ //$NON-NLS-2$
		// The old sequential file belongs to the previous path. Clearing it makes getSeqFile
		// create one for the new member.
		_seqFile = null;
		root = SystemRemoteEditManager.getInstance().getRemoteEditProjectLocation().makeAbsolute().toOSString();
		localPath = getDownloadPath(checkCacheFirst);
		localFile = null;
	}

	/**
	 * For example MYLIB, QRPGSRC and MBR1 give /QSYS.LIB/MYLIB.LIB/QRPGSRC.FILE/MBR1.MBR. A null
	 * member name gives the path of the file only.
	 */
	public static IPath getMemberPath(String libName, String fileName, String mbrName) {
		IPath mbrPath = new Path("/QSYS.LIB"); //$NON-NLS-1$
		mbrPath = mbrPath.append(libName + ".LIB"); //$NON-NLS-1$
		mbrPath = mbrPath.append(fileName + ".FILE"); //$NON-NLS-1$
		if (mbrName != null) {
			mbrPath = mbrPath.append(mbrName + ".MBR"); //$NON-NLS-1$
		}
		return mbrPath;
	}

	public static String getDownloadPath(String root, IBMiConnection connection, IQSYSMember member) {
		return getDownloadPath(root, connection, member, false);
	}

	public static String getDownloadPath(String root, IBMiConnection connection, IQSYSMember member,
			boolean checkCacheFirst) {

		// Locate the required information
		String hostName = connection.getHostName();
		String libraryName = member.getLibrary();
		String fileName = member.getFile();
		String memberName = member.getName();
		String sourceType = member.getType();
		// A member with an empty type gets the extension "MBR".
		if (sourceType.length() == 0) {
			sourceType = "MBR";
		}

		// The library must be there at this point...
		IQSYSLibrary libraryObject = null;
		libraryObject = libraryService.get(connection, libraryName, checkCacheFirst);

		// Inconsistency with the local cache maybe ...
		if (libraryObject == null) {
			// This exception is unchecked, so callers such as setMember get it without a throws
			// clause.
			throw new RuntimeException("cannot find library"); //$NON-NLS-1$
		}

		// The ASP dir has definitely to be included if greater than 32
		int asp = libraryObject.getAuxiliaryStoragePool(checkCacheFirst);
		// The ASP number is padded to five digits by keeping the last five characters: 144 gives
		// "00000144" and then "00144".
		String aspString = "00000" + Integer.toString(asp); //$NON-NLS-1$
		aspString = aspString.substring(aspString.length() - 5);

		// Build the cached path first:
		IPath downloadPath = new Path(root);
		downloadPath = downloadPath.append(hostName);
		downloadPath = downloadPath.append("QSYS.LIB"); //$NON-NLS-1$
		// Library, file and member names are escaped one segment at a time, while the fixed
		// suffixes stay unescaped.
		downloadPath = downloadPath.append(QSYSSubSystemUtil.escapeSegment(libraryName) + ".LIB"); //$NON-NLS-1$
		// The ASP folder is added only for ASP numbers above 32. It sits between the library and
		// the file, as in root/host/QSYS.LIB/MYLIB.LIB/00144.ASP/QRPGSRC.FILE/MBR1.RPGLE.
		if (asp > 32) {
			downloadPath = downloadPath.append(aspString + ".ASP");
		}
		downloadPath = downloadPath.append(QSYSSubSystemUtil.escapeSegment(fileName) + ".FILE"); //$NON-NLS-1$
		downloadPath = downloadPath.append(QSYSSubSystemUtil.escapeSegment(memberName) + "." + sourceType); //$NON-NLS-1$
		String result = downloadPath.makeAbsolute().toOSString();

		return result;

	}

	/**
	 * @return the member
	 */
	public IQSYSMember getMember() {
		return member;
	}

	/**
	 * Get the remote path.
	 * 
	 * @return String
	 */
	public String getRemotePath() {
		return remotePath;
	}

	/**
	 * Get the editor
	 * 
	 * @return the itextEditor
	 */
	public SystemTextEditor getEditor() {
		// Returns null when no editor is set, or when the part is neither kind of system editor.
		if (_editorPart instanceof SystemTextEditor) {
			return (SystemTextEditor) _editorPart;
		} else if (_editorPart instanceof ISystemEditor) {
			return (SystemTextEditor) ((ISystemEditor) _editorPart).getSystemTextEditor();
		} else
			return null;
	}

	/**
	 * Connects to the host iSeries if not already connected.
	 * <p>
	 * 
	 * @throws SystemMessageException
	 */
	public void connect() throws SystemMessageException, InterruptedException {
		if (!isConnected())
		{
			connection.connect();
		}
	}

	/**
	 * Checks if you are connected to the iSeries or not. <br>
	 * This ends up using connection.isConnected()
	 * <p>
	 * 
	 * @return true if connected to iSeries. False otherwise.
	 */
	public boolean isConnected() {
		return connection.isConnected();
	}

	/**
	 * Closes the SequentialFile stream opened on the file member.
	 * <p>
	 * 
	 * @exception Exception
	 */
	public void closeStream() throws Exception {
		// When the connection is down the stream is not touched.
		if (isConnected()) {
			getSeqFile().close();
		}
	}

	/**
	 * Opens the SequentialFile stream and sets the File Record format to the Member.
	 * <p>
	 * 
	 * @exception Exception
	 */
	public boolean openStream() throws Exception {
		connect();
		if (isConnected()) {
			// The record format is set before the file is opened, and it is set again on every
			// call, even when the stream is already open.
			QSYSRemoteMemberTransfer.setRecordFormat(getSeqFile(), member);
			if (!isStreamOpen()) {
				try {
					getSeqFile().open(2, 4740, 3);
				} catch (ConnectionDroppedException e) {
					connect();
				} catch (Exception e) {
					throw e;
				}
			}
			return true;
		} else {
			// Returns false only when connect() did not establish a connection.
			return false;
		}
	}

	/**
	 * Checks if the stream is opened on the file member.
	 * 
	 * @return true if stream is opened, false if not or if stream can't be
	 *         accessed
	 * @exception SystemMessageException
	 */
	private boolean isStreamOpen() throws SystemMessageException {
		return getSeqFile().isOpen();
	}

	/**
	 * Download a copy of the member into the local file.
	 * 
	 * @param monitor
	 *            a progress monitor.
	 * @return whether the local copy is ready.
	 */
	public boolean download(IProgressMonitor monitor) throws Exception {
		return download(monitor, false);
	}

	/**
	 * Download a copy of the member into the local file.
	 * 
	 * @param monitor
	 *            a progress monitor.
	 * @param force
	 *            <code>true</code> if the remote source is definitely going to
	 *            be copied, ignoring any local modifications
	 * @return whether the local copy is ready.
	 */
	public boolean download(IProgressMonitor monitor, boolean force) throws Exception {
		return download(monitor, force, true, false);
	}

	/**
	 * Download a copy of the member into the local file, holding the transfer
	 * lock on the local path during the download.
	 * 
	 * @param monitor
	 *            a progress monitor.
	 * @param force
	 *            <code>true</code> if the remote source is definitely going to
	 *            be copied, ignoring any local modifications.
	 * @param doRefresh
	 *            <code>true</code> if the {@link IFile} local object should be
	 *            refresh after a download following a conflict.
	 * @return whether the local copy is ready.
	 */
	public boolean download(IProgressMonitor monitor, boolean force, boolean doRefresh) throws Exception {
		return download(monitor, force, doRefresh, false);
	}

	/**
	 * Download a copy of the member into the local file, holding the transfer
	 * lock on the local path during the download.
	 * 
	 * @param monitor
	 *            a progress monitor.
	 * @param force
	 *            <code>true</code> if the remote source is definitely going to
	 *            be copied, ignoring any local modifications.
	 * @param doRefresh
	 *            <code>true</code> if the {@link IFile} local object should be
	 *            refresh after a download following a conflict.
	 * @param checkCache
	 *            <code>true</code> if the cache should be used in any case...
	 * @return whether the local copy is ready.
	 */
	public boolean download(IProgressMonitor monitor, boolean force, boolean doRefresh, boolean checkCache)
			throws Exception {

		try {

			boolean isDownloaded = false;
			// The local resource is resolved before the download, so the same file is ignored and
			// then released again.
			IFile localFile = getLocalResource();

			// With a local file, keep the temp file listener away from it while downloading.
			if (localFile != null) {

				// Notify the listener of the usual mode
				QSYSTempFileListener listener = QSYSTempFileListener.getListener();
				// While the download writes the local file, the temp file listener ignores it, so
				// the new content is not taken for a user edit and uploaded back. The finally
				// block below removes the ignore on every path.
				listener.addIgnoreFile(localFile);

				try {
					// Download.
					isDownloaded = internalDownload(monitor, force, true, checkCache);
				} catch (Exception e) {
					// Propagate.
					throw e;
				} finally {
					// Always notify the end of ignore mode.
					// No matter what, it must be done!
					listener.removeIgnoreFile(localFile);
				}

			} else {
				isDownloaded = internalDownload(monitor, force, true, checkCache);
			}

			return isDownloaded;

		} catch (QSYSDownloadConflict conflict) {

			// Register the conflict and display the dialog.
			QSYSDownloadConflictAction conflictAction = new QSYSDownloadConflictAction(conflict.getLocalFile(),
					conflict.getRemoteMember(), conflict.isRemoteNewer());
			// syncExec blocks this thread until the user has chosen in the dialog, so getState()
			// below already holds the answer.
			Display.getDefault().syncExec(conflictAction);

			// Check the state.
			switch (conflictAction.getState()) {

			// Keep the local copy.
			case 1:
				setLocalResourceProperties();
				return true;

			// Nothing downloaded.
			case 2:
				return false;

			// Replace the local copy with the remote member.
			default:
				// The replace branch is the only place where doRefresh has an effect. Normal
				// downloads through internalDownload always refresh.
				doDownload(monitor, conflict.getLocalFile(), member, conflict.getRemoteModifiedTimestamp(), doRefresh);
				return true;
			}

		}
	}

	/**
	 * Internal download used to allow {@link QSYSTempFileListener} intervention.
	 * 
	 * @param monitor
	 *            a monitor to monitor our progress
	 * @param force
	 *            <code>true</code> if the remote source is definitely going to
	 *            be downloaded and copied to the local resource.
	 * @param doRefresh
	 *            <code>true</code> if the local object should be refresh after
	 * @param checkCache
	 *            <code>true</code> if the cache should be used in any case...
	 */
	private boolean internalDownload(IProgressMonitor monitor, boolean force, boolean doRefresh, boolean checkCache)
			throws Exception {

		// Acquire lock.
		QSYSRemoteMemberTransfer.acquireLock(localPath);

		// The transfer lock on localPath is also taken by uploadDirect, so a download and an
		// upload of the same local copy never overlap. The finally block releases it on every
		// path, including when the conflict exception leaves this method.
		try {

			// Local file of interest.
			IFile efile = getLocalResource();
			boolean newFile = !efile.exists();
			// The local file must exist...
			File file = new File(this.localPath);
			if (!file.exists()) {
				file = createLocalFile();
				newFile = true;
			}
			// createLocalFile always returns a File object, even when creating the file failed and
			// only an error was logged.
			if (file == null) {
				return false;
			}

			// Remove any persisted readonly flag.
			SystemIFileProperties properties = new SystemIFileProperties(efile);
			// Any read-only flag stored on the local file is cleared before the copy is checked,
			// whatever the outcome.
			properties.setReadOnly(false);

			// Get the remote member.
			IQSYSMember rmtMember = this.member;
			long remoteModifiedStamp = getRemoteMemberTimestamp(rmtMember);

			// If the local file is new or we are forced to download, always copy.
			if (force || newFile) {
				this.doDownload(monitor, efile, this.member, remoteModifiedStamp, doRefresh);
			}

			// Otherwise many possibilities exist.
			else {

				efile = getLocalResource();
				// The checks below run in a fixed order. Unsaved local changes win over a newer
				// remote member, which wins over a Bidi format mismatch. Only when none of them
				// applies is the local copy reused as it is.
				long storedModifiedStamp = properties.getRemoteFileTimeStamp();
				boolean dirty = properties.getDirty();
				// Any difference counts as newer, not only a later remote stamp. doDownload stores
				// 0 before it copies and writes the real stamp only after a finished copy, so a
				// copy that failed or was canceled leaves 0 behind and the next open copies again,
				// unless the remote stamp is itself 0.
				boolean remoteNewer = storedModifiedStamp != remoteModifiedStamp;

				// Set the check flag on the member transfer.
				if (this.memberTransfer == null) {
					this.memberTransfer = new QSYSRemoteMemberTransfer(this.member, getDownloadPath());
					this.memberTransfer.setRemoveTrailingBlanks(true);
				}

				// Discrepancy between stored Bidi file and logical/ visual
				// content.
				IRemoteObjectContext context = ((IRemoteObjectContextProvider) member).getRemoteObjectContext();
				// checkCache is passed through to the subsystem, so a cached editing CCSID may be
				// used here.
				int ccsid = context.getObjectSubsystem().getEditingCCSID(member, checkCache);

				/* If file changes back and forth VIS/LOG system has to reload */
				boolean isBidi = AS400BidiTransform.isBidiCcsid(ccsid);
				// The local copy was stored in logical or visual Bidi form. If that no longer
				// matches the form the current transfer uses, the copy is converted in place
				// instead of being downloaded again.
				boolean correctBidiFormat = (properties.getBIDILogical() == ((this.isDownloadLogical())));

				// Local changes not yet uploaded: report a conflict.
				if (dirty) {
					// A dirty local copy is never overwritten here, even when the remote member is
					// newer. The conflict is caught in download(), which asks the user what to do.
					throw new QSYSDownloadConflict(efile, rmtMember, remoteModifiedStamp, remoteNewer);
				}

				// Remote is newer ?
				else if (remoteNewer) {
					doDownload(monitor, efile, this.member, remoteModifiedStamp, doRefresh);
				}

				// The bidi transformation might be incorrect then?
				else if (isBidi && !correctBidiFormat) {

					// Set the check flag on the member transfer.
					if (this.memberTransfer == null) {
						this.memberTransfer = new QSYSRemoteMemberTransfer(this.member, getDownloadPath());
						this.memberTransfer.setRemoveTrailingBlanks(true);
					}

					// Change bidi format.
					this.memberTransfer.changeBidiFormat();
					setLocalResourceProperties();

				}

				// Neither differs, reuse the temporary file.
				else {
					QSYSSubSystemPlugin
							.logInfo("Re-using local cache of file " + getRemotePath() + " as date stamps match"); //$NON-NLS-1$ //$NON-NLS-2$
					setLocalResourceProperties();
				}
			}

		} finally {
			QSYSRemoteMemberTransfer.releaseLock(localPath);
		}

		// Completed!
		return true;
	}

	/**
	 * Display conversion bytes in the log file.
	 */
	private void logConversionBytesList(String prefix, List list, String lineSeparator) {
		StringBuffer buf = new StringBuffer(prefix);
		buf = buf.append(":"); //$NON-NLS-1$
		buf = buf.append(lineSeparator);
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof byte[]) {
				byte[] bytes = (byte[]) o;
				buf = buf.append(formatConversionBytes("Byte array " + i, bytes, lineSeparator)); //$NON-NLS-1$
			}
		}
		QSYSSubSystemPlugin.logInfo(buf.toString());
	}

	/**
	 * Display conversion bytes in the log file.
	 */
	private StringBuffer formatConversionBytes(String prefix, byte[] bytes, String lineSeparator) {
		StringBuffer buf = new StringBuffer(prefix);
		buf = buf.append(":"); //$NON-NLS-1$
		buf = buf.append(lineSeparator);
		for (int i = 0; i < bytes.length; i++) {
			buf = buf.append(i);
			buf = buf.append(": "); //$NON-NLS-1$
			buf = buf.append(bytes[i]);
			buf = buf.append(lineSeparator);
		}
		return buf;
	}

	/**
	 * Display conversion strings in the log file.
	 */
	private void logConversionStringsList(String prefix, List list, String lineSeparator) {
		StringBuffer buf = new StringBuffer(prefix);
		buf = buf.append(":"); //$NON-NLS-1$
		buf = buf.append(lineSeparator);
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof String) {
				String s = (String) o;
				buf = buf.append(formatConversionString("String " + i, s, lineSeparator)); //$NON-NLS-1$
			}
		}
		QSYSSubSystemPlugin.logInfo(buf.toString());
	}

	/**
	 * Display conversion string in the log file.
	 */
	private StringBuffer formatConversionString(String prefix, String s, String lineSeparator) {
		StringBuffer buf = new StringBuffer(prefix);
		buf = buf.append(":"); //$NON-NLS-1$
		buf = buf.append(lineSeparator);
		buf = buf.append(s);
		buf = buf.append(lineSeparator);
		return buf;
	}

	/**
	 * Downloads the member into the local file and records the remote timestamp.
	 * 
	 * @param monitor
	 *            Progress monitor
	 * @param efile
	 *            Associated IFile.
	 * @param member
	 *            Associated QSYSRemoteMember.
	 * @param remoteModifiedStamp
	 *            Time stamp of remote member
	 * @param doRefresh
	 *            <code>true</code> if we should refresh the local file
	 */
	private void doDownload(IProgressMonitor monitor, IFile efile, IQSYSMember member, long remoteModifiedStamp,
			boolean doRefresh) throws Exception {

		// Remember to reset the timestamp before trying the local copy.
		SystemIFileProperties properties = new SystemIFileProperties(efile);
		// The stored stamp is cleared before the copy and set again only after a completed,
		// uncanceled download. A failed or interrupted copy therefore still looks out of date on
		// the next check.
		properties.setRemoteFileTimeStamp(0);

		// Create a new transfer if the current one does not match this member and path.
		if (!this.isMemberTransferOk()) {
			this.memberTransfer = new QSYSRemoteMemberTransfer(member, localPath);
			this.memberTransfer.setRemoveTrailingBlanks(true);
		}

		// Download member to local.
		this.memberTransfer.download(monitor);

		// The workspace learns of the downloaded copy before properties are set on it.
		if (doRefresh) {
			refresh();
		}

		// Force local resource properties.
		setLocalResourceProperties(doRefresh);

		// Close and cleanup if required.
		if (monitor != null && monitor.isCanceled()) {

			// On cancel the partly written local copy is deleted and the listeners are removed.
			// The stored stamp stays 0 and the InterruptedException tells internalOpen to stop
			// quietly.
			monitor.done();
			// try to close the file, but don't worry if it was not opened
			closeStream();
			delete();
			refresh();
			removeAsListener();

			throw new InterruptedException();
		} else {

			// Record the remote timestamp and mark the local copy clean.
			properties.setRemoteFileTimeStamp(remoteModifiedStamp);
			// Clearing the dirty flag after a download means the copy on disk now matches the
			// remote member, so the next open can reuse it without a conflict.
			properties.setDirty(false);
		}
	}

	/**
	 * Creates the local tmp file. It does not try to set any properties on it
	 * in specific, and just attempts to create the file.
	 * 
	 * @return the resulting file.
	 */
	private File createLocalFile() {

		// File
		File file = new File(this.localPath);

		// Need to create folder ?
		if (!file.exists()) {

			// Parent folder ?
			File parentDir = file.getParentFile();
			parentDir.mkdirs();

			// Create file.
			try {
				file.createNewFile();
			} catch (IOException exc) {
				// A failure is only logged. The returned File may then not exist.
				QSYSSubSystemPlugin.logError(
						"Error creating new local File " + file.getAbsolutePath() + " for remote member ", exc); //$NON-NLS-1$//$NON-NLS-2$
			}
		}

		// Done.
		return file;

	}

	/**
	 * Prepare the local file for editing: connects, retrieves the editing
	 * CCSID of the member and creates the local file if it does not exist yet.
	 * 
	 * @param willBeWriting
	 * @return the ready File, null if not connected.
	 * @exception Exception
	 *                for exceptional cases.
	 */
	private File prepareLocalFile(boolean willBeWriting) throws Exception {

		connect();
		if (!isConnected()) {
			// Returns null when no connection could be made. Callers such as setContents then do
			// nothing.
			return null;
		}

		// Gets the CCSID of the member.
		this.ccsid = this.connection.getQSYSObjectSubSystem().getEditingCCSID(this.member);
		QSYSSubSystemPlugin.logInfo("CCSID of member " + this.remotePath + " is " + this.ccsid); //$NON-NLS-1$ //$NON-NLS-2$

		// File
		File file = new File(this.localPath);

		// Need to create folder ?
		if (!file.exists()) {

			// Parent folder ?
			File parentDir = file.getParentFile();
			parentDir.mkdirs();

			// Create file.
			try {
				file.createNewFile();
			} catch (IOException exc) {
				QSYSSubSystemPlugin.logError(
						"Error creating new local File " + file.getAbsolutePath() + " for remote member ", exc); //$NON-NLS-1$//$NON-NLS-2$
			}
			// A refresh is needed only when the file was just created, so the workspace sees it.
			refresh();
		}

		// Done.
		return file;
	}

	/**
	 * Inserts lines of Strings as contents into the file, and uploads them if
	 * required.
	 * 
	 * @param contents
	 *            an array of orderable Strings.
	 * @param upload
	 *            flag whether to call upload at the end.
	 * @throws Exception
	 *             for cases that are worth reporting by throw, and not catching
	 *             right here.
	 * @param monitor
	 */
	public void setContents(String[] contents, boolean upload, IProgressMonitor monitor) throws Exception {

		// Prepare file and check for need to continue.
		File file = prepareLocalFile(true);
		if (file == null) {
			return;
		}

		// The output stream to the local file's content
		FileOutputStream stream = new FileOutputStream(file);
		BufferedOutputStream bufStream =

		new BufferedOutputStream(stream, 10240);

		// The platform line separator is used, so the local file has CRLF line ends on Windows and
		// LF elsewhere.
		String lineSeparator = System.getProperty("line.separator"); //$NON-NLS-1$
		byte[] separatorBytes = lineSeparator.getBytes(UTF8_ENCODING);

		// Today's date, written as the change date of every line.
		SimpleDateFormat yymmdd = new SimpleDateFormat("yyMMdd"); //$NON-NLS-1$
		String today = yymmdd.format(new Date());

		// Count the line numbers as when each line is inserted.
		int lineNumber = 100;
		int incrementValue = 100;
		if (contents.length > 9999) {
			incrementValue = 1;
		}
		String line = null;

		for (int idx = 0; idx < contents.length; idx++) {

			// Sequence number, date, then the line text
			line = padNumber(lineNumber) + today + contents[idx];
			lineNumber += incrementValue;
			byte[] convBytes = line.getBytes(UTF8_ENCODING);
			bufStream.write(convBytes);
			bufStream.write(separatorBytes);
		}

		if (bufStream != null) {
			bufStream.close();
		}

		// Refresh.
		refresh();

		// Upload at the end.
		if (upload) {
			upload(monitor);
			// The stream is closed after the upload, so this object does not keep holding the
			// member when the contents were written this way.
			closeStream();
		}
	}

	/**
	 * Pad number with required 0s at the start.
	 * 
	 * @param inbr
	 *            input number.
	 * @return padded string number.
	 */
	private String padNumber(int inbr) {

		// Start with the raw string
		String nbr = Integer.toString(inbr);

		// One digit
		if (nbr.length() == 1) {
			// Numbers are left-padded to six digits: 7 gives "000007" and 100 gives "000100".
			// Seven or more digits come back unchanged.
			return "00000" + nbr; //$NON-NLS-1$
		} else if (nbr.length() == 2) {
			return "0000" + nbr; //$NON-NLS-1$
		} else if (nbr.length() == 3) {
			return "000" + nbr; //$NON-NLS-1$
		} else if (nbr.length() == 4) {
			return "00" + nbr; //$NON-NLS-1$
		} else if (nbr.length() == 5) {
			return "0" + nbr; //$NON-NLS-1$
		}

		// Bigger number : not padded
		return nbr;
	}

	/**
	 * Upload the local file into its source member. Depending on the save
	 * preference the member is written directly, or the content is uploaded
	 * to a temporary member which is then copied to the source member.
	 * 
	 * @param monitor
	 *            the progress monitor to be optionally used
	 * @return whether or not it was successful
	 */
	public boolean upload(IProgressMonitor monitor) throws Exception {

		// If we have a direct save, we don't have to bother with the temporary
		// member.
		boolean success = false;
		IPreferenceStore store = QSYSSubSystemPlugin.getDefault().getPreferenceStore();
		String saveSetting = store.getString("com.ibm.etools.iseries.subsystems.qsys.mbrSave"); //$NON-NLS-1$
		// Any other value of the save preference, including an empty one, takes the temporary
		// member route.
		if (saveSetting.equals("com.ibm.etools.iseries.subsystems.qsys.directSave")) { //$NON-NLS-1$

			// Directly upload member.
			try {
				this.uploadDirect(monitor);
				success = true;
			}

			// Handle lock on upload.
			catch (MemberLockedException e) {

				// Build upload message.
				String msgText = NLS.bind(IBMiUIResources.MSG_UPLOAD_LOCK_NO_WRITE,
						new String[] { member.getFullName(), connection.getHostName(), e.getObjLock().getJobName() });
				String msgDetails = NLS.bind(IBMiUIResources.MSG_UPLOAD_LOCK_NO_WRITE_DETAILS,
						new String[] { member.getFullName(), connection.getHostName() });
				SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.rse.ui", //$NON-NLS-1$
						"EVFF5011", IStatus.ERROR, msgText, msgDetails); //$NON-NLS-1$

				// Handle warning.
				return this.handleUploadMemberLock(e.getObjLock(), msg);
			}
		}

		// Otherwise continue with temporary member method.
		else {

			// Create temporary copy.
			IQSYSTemporaryStorage temp = new TemporaryQSYSMember(this);

			// Create it on the host.
			try {
				// The temporary member is deleted whenever it was created, whether the upload or
				// the copy failed or not. If create() itself fails, nothing is uploaded and the
				// method returns false.
				if (temp.create()) {
					try {

						// Upload the contents to the copy.
						if (temp.uploadToISeries(monitor)) {

							// Copy it to the member.
							if (temp.copyToMember(this.getMember().getName())) {
								success = true;
							}
						}
					} finally {

						// Cleanup.
						temp.delete();
					}
				}
			} catch (SystemMessageException sme) {

				// Log the error.
				IBMiRSEPlugin.logError("Error uploading member", sme); //$NON-NLS-1$

				// Display everything right away.
				DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(sme.getSystemMessage());
				Display.getDefault().syncExec(msgAction);
			}
		}

		// Done.
		return success;
	}

	/**
	 * Directly upload the member to its original.
	 * 
	 * @param monitor
	 *            progress monitor.
	 */
	private void uploadDirect(IProgressMonitor monitor) throws Exception {

		// Connect if we are not connected.
		if (!isConnected()) {
			connect();
			if (!isConnected()) {
				return;
			}
		}

		// Close the stream on the original member before writing it.
		closeStream();

		// Acquire lock.
		QSYSRemoteMemberTransfer.acquireLock(localPath);

		try {

			// Check locks.
			ISeriesHostObjectLock lock = this.queryLocks();
			// A blocking lock stops the upload before anything is written and is handed to
			// upload(), which shows the lock dialog.
			if (lock != null) {

				// Throw exception to let handle lock manage.
				throw new MemberLockedException(lock);
			}

			// Progress field.
			if (monitor != null) {
				String msgText = NLS.bind(QSYSResources.MSG_UPLOAD_PROGRESS, this.member.getAbsoluteName());
				monitor.beginTask(msgText, IProgressMonitor.UNKNOWN);
			}

			// Set the copy.
			if (!this.isMemberTransferOk()) {
				this.memberTransfer = new QSYSRemoteMemberTransfer(this.member, this.localPath);
			}

			// Resequencing preferences.
			IPreferenceStore prefStore = IBMiRSEPlugin.getDefault().getPreferenceStore();
			// getInt returns 0 for a key with no value and no default, so both resequencing values
			// can be 0.
			int startSeqNum = prefStore.getInt("com.ibm.etools.systems.editor.reseq.start"); //$NON-NLS-1$
			int incrSeqNum = prefStore.getInt("com.ibm.etools.systems.editor.reseq.incr"); //$NON-NLS-1$

			// Upload member.
			this.memberTransfer.upload(this.insertSequenceNumbersIfRequired, startSeqNum, incrSeqNum);

			// Reopen the stream on the member.
			this.openStream();

			// Make clean.
			SystemIFileProperties properties = new SystemIFileProperties(getLocalResource());
			// The dirty flag is cleared only after the upload and the reopen succeeded. An
			// exception leaves the local copy marked dirty.
			properties.setDirty(false);
		} finally {

			// Release lock.
			QSYSRemoteMemberTransfer.releaseLock(this.localPath);
		}
	}

	/**
	 * Pads the array to the right length with blank bytes.
	 * 
	 * @param byteArray
	 *            the array to pad
	 * @param length
	 *            the wanted length.
	 * @param spaceArray
	 *            array representing a space.
	 * @return the new padded array of the expected length
	 */
	private byte[] padWithSpaces(byte[] byteArray, int length, byte[] spaceArray) {

		// Padding must fit a whole number of spaces
		if ((length - byteArray.length) % spaceArray.length != 0) {

			return byteArray;
		}

		// A new empty padded array
		byte[] paddedArray = new byte[length];

		// Fill with the values of the first one
		for (int i = 0; i < byteArray.length; i++) {
			paddedArray[i] = byteArray[i];
		}

		// Rest of the array padded with blanks
		for (int j = byteArray.length; j < length; j += spaceArray.length) {
			for (int k = 0; k < spaceArray.length; k++) {
				paddedArray[j + k] = spaceArray[k];
			}
		}

		// Done.
		return paddedArray;
	}

	/**
	 * Copies the first bytes of an array into a new array of the given
	 * length. The length must not exceed the length of the original array.
	 * 
	 * @param byteArray
	 *            The byte array to trim.
	 * @param length
	 *            The wanted size.
	 * @return The resized new array.
	 */
	private byte[] trim(byte[] byteArray, int length) {
		byte[] trimmedArray = new byte[length];
		for (int i = 0; i < length; i++) {
			trimmedArray[i] = byteArray[i];
		}
		return trimmedArray;
	}

	/**
	 * Get the local file if necessary.
	 * 
	 * @return the local file.
	 */
	public IFile getLocalResource() {
		if (this.localFile == null) {
			// The result is cached. setMember resets it to null so it is found again for a new
			// path.
			this.localFile = getLocalResource(this.localPath);
		}
		return this.localFile;
	}

	/**
	 * Gets a related {@link IFile} too the specified folder structure using the
	 * file name.
	 * 
	 * @param localFilePath
	 *            the local file path to find. Normally what we see above.
	 * @return the {@link IFile} found under the folder chain.
	 */
	public IFile getLocalResource(String localFilePath) {

		// Get the path object.
		IPath path = getLocalPathObject(localFilePath);

		// Return the file.
		return QSYSSubSystemPlugin.getWorkspaceRoot().getFileForLocation(path);
	}

	/**
	 * Finds the best path for the file, matching the existing workspace
	 * folders below the root case-insensitively.
	 * 
	 * @param localFilePath
	 *            the expected file path.
	 * @returns the resulting path.
	 */
	private IPath getLocalPathObject(String localFilePath) {

		// Start with the desired path.
		IPath actualPath = null;
		IPath expectedPath = new Path(localFilePath);

		// Start at root level.
		IPath rootPath = new Path(this.root);
		IContainer container = QSYSSubSystemPlugin.getWorkspaceRoot().getContainerForLocation(rootPath);

		// Loop through until it does not match anymore
		if (container != null && container.exists()) {

			IResource lastMatch = null;

			// Over each segment.
			int i = rootPath.segmentCount();
			// Matching starts with the first segment below the root. localFilePath must therefore
			// lie under root, because the segment indexes are not checked against it.
			for (; i < expectedPath.segmentCount() - 1; i++) {

				// Get the next folder and try to match in the initial container.
				String expectedFolder = expectedPath.segment(i).toLowerCase();
				IResource match = null;

				try {

					// Loop on all resources for resource of type IContainer.
					IResource[] resources = container.members();
					for (int r = 0; r < resources.length && match == null; r++) {
						IResource resource = resources[r];
						if (resource instanceof IContainer) {
							String resName = resource.getName().toLowerCase();
							if (expectedFolder.equals(resName)) {
								match = resource;
								lastMatch = match;
							}
						}
					}
				} catch (Exception e) {
					// A container whose members cannot be listed counts as no match for this
					// segment.
					e.printStackTrace();
				}

				// None found, exits.
				if (match == null) {
					break;
				}

				// Otherwise use it for the next level.
				container = (IContainer) match;
			}

			// All folders matched: the file goes into the last container.
			if (i >= expectedPath.segmentCount() - 1) {
				String fileName = expectedPath.segment(expectedPath.segmentCount() - 1);
				actualPath = container.getLocation().append(fileName);
				return actualPath;
			}

			// Check last match.
			if (lastMatch != null) {

				// Create a new path.
				IPath newPath = lastMatch.getLocation();

				// Add segments all the way to the real file for this one.
				for (; i < expectedPath.segmentCount(); i++) {
					newPath = newPath.append(expectedPath.segment(i));
				}

				return newPath;
			}

			// Defaults to initially expected.
			return expectedPath;
		}

		// Returns the standard path.
		return expectedPath;
	}

	/**
	 * Get the local file, creating it if necessary.
	 * 
	 * @return the local file.
	 */
	public IFile getAndCreateLocalResource() {
		try {
			prepareLocalFile(false);
		} catch (Exception exc) {
			QSYSSubSystemPlugin.logError("Error preparing local file", exc); //$NON-NLS-1$
		}
		// Now that the file exists, lookup the ResourceManager for it.
		return QSYSSubSystemPlugin.getWorkspaceRoot().getFileForLocation(new Path(this.localPath));
	}

	/**
	 * Deletes the local member file.
	 */
	public void delete() {
		if (localFile != null) {
			try {
				localFile.delete(true, null);
			} catch (Exception exc) {
				// It's okay.
			}
		}
	}

	/**
	 * Return the download path for this member.
	 * 
	 * @return the download path as a String.
	 * @see #getDownloadPath(IQSYSMember)
	 */
	public String getDownloadPath() {
		return getDownloadPath(false);
	}

	/**
	 * Return the download path for this member.
	 * 
	 * @param checkCacheFirst
	 *            rely on the cache...
	 * @return the download path as a String.
	 * @see #getDownloadPath(IQSYSMember)
	 */
	public String getDownloadPath(boolean checkCacheFirst) {
		return getDownloadPath(this.root, this.connection, this.member, checkCacheFirst);
	}

	/**
	 * Return the download path for this member.
	 * 
	 * @return the download path as a String.
	 */
	@SuppressWarnings("unused")
	private String getDownloadPathOld() {

		// Build path.
		IPath downloadPath = new Path(root);

		// Add server.
		downloadPath = downloadPath.append(this.connection.getHostName());

		// Source type used as file extension
		String type = member.getType();
		if (type.length() == 0) {
			type = "MBR";
		}

		// Source path.
		IPath sourcePath = new Path("JUNK:", remotePath);

		// Add segments after escaping them.
		String[] segments = sourcePath.segments();
		for (int i = 0; i < segments.length; i++) {

			String segment = segments[i];

			segment = QSYSSubSystemUtil.escapeSegment(segment);
			downloadPath = downloadPath.append(segment);
		}

		// Add standard type.
		downloadPath = downloadPath.removeFileExtension();
		downloadPath = downloadPath.addFileExtension(type);

		String result = downloadPath.makeAbsolute().toOSString();

		return result;
	}

	/**
	 * Return the OS Path for a given path, leaving slashes inside quotes alone.
	 * 
	 * @param path
	 *            a path specification.
	 * @return the new path in an OS specific manner.
	 */
	protected String getOSPath(String path) {

		// Another buffer.
		StringBuffer osPath = new StringBuffer();

		// Loop and replace the slashes with the OS separator.
		boolean inQuotes = false;
		// Slashes inside double quotes are kept, and the quote characters are copied as well. On
		// Windows a/"b/c"/d becomes a\"b/c"\d. Where the separator is already '/', the text comes
		// back unchanged.
		for (int i = 0; i < path.length(); i++) {

			// Next char.
			char c = path.charAt(i);

			// Check prior slash.
			if (c == '/' && c != File.separatorChar) {

				// If not in quotes, replace it.
				if (!inQuotes) {
					c = File.separatorChar;
				}
			}

			// Toggle quotes.
			else if (c == '\"') {
				inQuotes = !inQuotes;
			}

			// Use char to construct string.
			osPath.append(c);
		}

		return osPath.toString();
	}

	/**
	 * Return the download path for the specified member.
	 * 
	 * @param rmember
	 *            Remote member
	 * @return the download path
	 */
	public String getDownloadPath(IQSYSMember rmember) {
		return getDownloadPath(this.root, getConnection(rmember), rmember);
	}

	/**
	 * Return the download path for the specified member.
	 * 
	 * @param rmember
	 *            Remote member
	 * @return the download path
	 */
	@SuppressWarnings("unused")
	private String getDownloadPathOld(IQSYSMember rmember) {

		// Get remote path: /library/source file/source member
		String remotePath = "/QSYS.LIB/" + rmember.getLibrary() + ".LIB/" //$NON-NLS-1$ //$NON-NLS-2$
				+ rmember.getFile() + ".FILE/" + rmember.getName() + ".MBR"; //$NON-NLS-1$ //$NON-NLS-2$

		// Build the local path
		IPath path = new Path(root);

		// Add host name
		IBMiConnection remoteConnection = getConnection(rmember);
		path = path.append("/" + remoteConnection.getHostName()); //$NON-NLS-1$

		// Build a local path omitting the type, and with the slashes cleaned
		int index = remotePath.lastIndexOf('.');
		String type = null;
		if (rmember.getType().equalsIgnoreCase("")) //$NON-NLS-1$
		{
			type = "MBR"; //$NON-NLS-1$
		} else {
			type = rmember.getType();
		}
		IPath remote = new Path(remotePath.substring(0, index) + "." + type); //$NON-NLS-1$

		return path.makeAbsolute().toOSString() + SystemFileNameHelper.getEscapedPath(remote.toOSString());
	}

	/**
	 * This is used by QSYSTempFileListener to know what to do with this ICommunicationsListener.
	 * 
	 * @return always return false, because we need an active communications listener.
	 */
	public boolean isPassiveCommunicationsListener() {
		return false; // active communications listener!
	}

	/**
	 * Notification of communication state changes. Saves the member state
	 * after a disconnect.
	 */
	public void communicationsStateChange(CommunicationsEvent event) {

		// Nothing to be done in read-only mode.
		if (this.isReadOnly()) {
			return;
		}

		// Detect end.
		if (event.getState() == CommunicationsEvent.BEFORE_DISCONNECT) {
			saveMemberState();
		}
	}

	// Finds the localFile with the current Eclipse session if it is
	// currently opened in one of the editors, and returns the editor here.
	private IEditorPart findEditor() {

		// Check the file
		IFile localFile = getLocalResource();
		if (localFile == null) {
			return null;
		}

		// Check all editors.
		IWorkbenchWindow[] windows = QSYSSubSystemPlugin.getDefault().getWorkbench().getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int j = 0; j < pages.length; j++) {
				IEditorReference[] references = pages[j].getEditorReferences();
				for (int k = 0; k < references.length; k++) {

					// Get the anchor
					IEditorPart part = references[k].getEditor(false);
					if (part == null) {
						continue;
					}
					IEditorInput editorInput = part.getEditorInput();
					if (editorInput instanceof IFileEditorInput) {
						if (localFile.equals(((IFileEditorInput) editorInput).getFile())) {
							return part;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Check if the file is already opened somewhere in Eclipse.
	 * 
	 * @return 0 if opened in the active page, 1 if opened in another page, -1
	 *         if not opened, or OPEN_MODE_CHANGE_REQUIRED /
	 *         OPEN_MODE_CHANGE_REJECTED.
	 * @exception CoreException
	 */
	public int checkOpenInEditor() throws CoreException {
		return checkOpenInEditor(false, false);
	}

	public void closeOpenEditor() {
		// Find the first workbench window and its page
		IWorkbenchWindow activeWindow = QSYSSubSystemPlugin.getActiveWorkbenchWindow();
		if (activeWindow == null) {
			return;
		}
		IWorkbenchPage activePage = activeWindow.getActivePage();
		if (activePage == null) {
			return;
		}
		IEditorReference[] activeReferences = activePage.getEditorReferences();
		for (int k = 0; k < activeReferences.length; k++) {
			// Get the anchor
			IEditorPart part = activeReferences[k].getEditor(false);
			if (part == null) {
				continue;
			}
			IEditorInput editorInput = part.getEditorInput();
			if (editorInput instanceof IFileEditorInput) {
				IPath path = ((IFileEditorInput) editorInput).getFile().getLocation();
				// Locations of file inputs are compared without regard to case. Compare editors
				// are matched by exact string equality on either side.
				if (path.makeAbsolute().toOSString().equalsIgnoreCase(localPath)) {
					activePage.closeEditor(part, true);
				}
			} else if (editorInput != null && editorInput instanceof SystemCompareInput) {
				SystemCompareInput compareInput = (SystemCompareInput) editorInput;
				IResource lFile = compareInput.getLeftResource();
				IResource rFile = compareInput.getRightResource();

				String lLoc = lFile.getLocation().toString();
				if (lLoc.equals(localPath)) {
					activePage.closeEditor(part, true);
				}

				String rLoc = rFile.getLocation().toString();
				if (rLoc.equals(localPath)) {
					activePage.closeEditor(part, true);
				}
			}
		}

		IWorkbenchWindow[] windows = QSYSSubSystemPlugin.getDefault().getWorkbench().getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int j = 0; j < pages.length; j++) {
				IEditorReference[] references = pages[j].getEditorReferences();
				// The active page has already been handled above, so only the other pages are
				// searched here, and only for plain file inputs.
				if (pages[j] != activePage) {
					for (int k = 0; k < references.length; k++) {
						// Get the anchor
						IEditorPart temp = references[k].getEditor(false);
						if (temp == null) {
							continue;
						}
						IEditorInput editorInput = temp.getEditorInput();
						if (editorInput instanceof IFileEditorInput) {
							IPath path = ((IFileEditorInput) editorInput).getFile().getLocation();
							if (path.makeAbsolute().toOSString().equalsIgnoreCase(localPath)) {
								pages[j].closeEditor(temp, true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Check if the file is already opened somewhere in Eclipse.
	 * 
	 * @param browseMode
	 *            open in browse mode
	 * @param refreshLoc
	 *            <code>true</code> if the location should always be refreshed.
	 * @return 0 if opened in the active page, 1 if opened in another page, -1
	 *         if not opened, or OPEN_MODE_CHANGE_REQUIRED /
	 *         OPEN_MODE_CHANGE_REJECTED.
	 * @exception CoreException
	 */
	public int checkOpenInEditor(boolean browseMode, boolean refreshLoc) throws CoreException {

		// Find the first workbench window and its page
		IWorkbenchWindow activeWindow = QSYSSubSystemPlugin.getActiveWorkbenchWindow();
		if (activeWindow == null) {
			return -1;
		}
		IWorkbenchPage activePage = activeWindow.getActivePage();
		if (activePage == null) {
			return -1;
		}
		IEditorReference[] activeReferences = activePage.getEditorReferences();
		for (int k = 0; k < activeReferences.length; k++) {
			// Get the anchor
			IEditorPart part = activeReferences[k].getEditor(false);
			if (part == null) {
				continue;
			}
			IEditorInput editorInput = part.getEditorInput();
			if (editorInput instanceof IFileEditorInput) {
				IPath path = ((IFileEditorInput) editorInput).getFile().getLocation();
				if (path.makeAbsolute().toOSString().equalsIgnoreCase(localPath)) {

					// Always found in our mode
					if (part instanceof SystemTextEditor) {
						SystemTextEditor stepart = (SystemTextEditor) part;

						// Mode was not compatible
						if (stepart.isReadOnly() != browseMode) {

							// If it is dirty, propose to save, otherwise just
							// return
							if (stepart.isDirty() && stepart.isSaveOnCloseNeeded()) {

								final IWorkbenchPage page = activePage;

								// Always save this.
								Display.getDefault().syncExec(new Runnable() {
									@Override
									public void run() {
										page.saveEditor(stepart, true);
									}
								});

								// The editor is still dirty after the save attempt, so the save
								// did not happen and the mode change is refused.
								if (stepart.isDirty() && stepart.isSaveOnCloseNeeded()) {
									return OPEN_MODE_CHANGE_REJECTED;
								}
								return OPEN_MODE_CHANGE_REQUIRED;

							} else {
								return OPEN_MODE_CHANGE_REQUIRED;
							}
						}
					}
					// Editors that are not SystemTextEditor count as found in the right mode.
					return 0;
				}
			}

			else if (editorInput != null && editorInput instanceof SystemCompareInput) {
				SystemCompareInput compareInput = (SystemCompareInput) editorInput;
				IResource lFile = compareInput.getLeftResource();
				IResource rFile = compareInput.getRightResource();

				String lLoc = lFile.getLocation().toString();
				if (lLoc.equals(localPath)) {
					return 0;
				}

				String rLoc = rFile.getLocation().toString();
				if (rLoc.equals(localPath)) {
					return 0;
				}
			}
		}

		// Now that it is not opened, see if it is opened in any other page at
		// all.
		IWorkbenchWindow[] windows = QSYSSubSystemPlugin.getDefault().getWorkbench().getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchPage[] pages = windows[i].getPages();
			for (int j = 0; j < pages.length; j++) {
				IEditorReference[] references = pages[j].getEditorReferences();
				if (pages[j] != activePage) {
					for (int k = 0; k < references.length; k++) {
						// Get the anchor
						IEditorPart temp = references[k].getEditor(false);
						if (temp == null) {
							continue;
						}
						IEditorInput editorInput = temp.getEditorInput();
						if (editorInput instanceof IFileEditorInput) {
							IPath path = ((IFileEditorInput) editorInput).getFile().getLocation();
							if (path.makeAbsolute().toOSString().equalsIgnoreCase(localPath)) {
								if (temp instanceof SystemTextEditor) {
									if (((SystemTextEditor) temp).isReadOnly() != browseMode) {
										return OPEN_MODE_CHANGE_REQUIRED;
									}
								}
								return 1;
							}
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Open a remote member.
	 * 
	 * @param shell
	 *            the shell for relaying messages and success and problems
	 */
	public void open(Shell shell) {
		open(shell, false);
	}

	public void open(Shell shell, String editorId) {
		open(shell, false, -1, editorId);
	}

	public void open(Shell shell, int lineNumber) {
		open(shell, false, lineNumber);
	}

	public void open(Shell shell, int lineNumber, String editorId) {
		open(shell, false, lineNumber, editorId);
	}

	/**
	 * Open a remote member.
	 * 
	 * @param shell
	 *            the shell for relaying messages and success and problems
	 * @param readOnly
	 *            to open as read-only, or not
	 */
	public void open(Shell shell, boolean readOnly) {
		open(shell, readOnly, -1);
	}

	public void open(Shell shell, boolean readOnly, String editorId) {
		open(shell, readOnly, -1, editorId);
	}

	public void open(Shell shell, boolean readOnly, int lineNumber) {
		open(shell, readOnly, lineNumber, getDefaultEditorId(readOnly));
	}

	/**
	 * Open a remote member in a background job, unless a job for it is
	 * already running.
	 * 
	 * @param shell
	 *            the shell for relaying messages and success and problems
	 * @param readOnly
	 *            to open as read-only, or not
	 * @param lineNumber
	 *            position the editing cursor at this line
	 * @param editorId
	 *            the editor to use, or null for the default editor
	 */
	public void open(Shell shell, boolean readOnly, final int lineNumber, final String editorId) {

		String title = NLS.bind(QSYSResources.MSG_DOWNLOAD_PROGRESS, this.member.getAbsoluteName());

		// One per job, makes more sense. Check if exists...
		IJobManager manager = Job.getJobManager();
		// Jobs are matched only by name, which is the download progress title of the member. While
		// such a job is still listed, a second open of the same member is dropped, even with
		// another editor or line number.
		Job[] jobs = manager.find(null);
		boolean jobExists = false;
		for (int i = 0; i < jobs.length; i++) {
			if (title.equals(jobs[i].getName())) {
				jobExists = true;
			}
		}

		if (!jobExists) {

			final boolean readOnlyFlag = readOnly;

			Job job = new Job(title) {
				@Override
				protected IStatus run(IProgressMonitor monitor) {

					if (editorId != null) {
						QSYSEditableRemoteSourceFileMember.this.open(editorId, readOnlyFlag, lineNumber, monitor);
					} else {
						QSYSEditableRemoteSourceFileMember.this.open(readOnlyFlag, lineNumber, monitor);
					}

					return Status.OK_STATUS;
				}
			};
			job.schedule();
		}
	}

	/**
	 * Open a remote member.
	 * 
	 * @param readOnly
	 *            to open as read-only, or not.
	 * @param monitor
	 *            the progress monitor.
	 */
	public void open(boolean readOnly, IProgressMonitor monitor) {
		open(readOnly, -1, monitor);
	}

	/**
	 * Open a remote member.
	 * 
	 * @param readOnly
	 *            to open as read-only, or not
	 * @param lineNumber
	 *            to start at
	 * @param monitor
	 *            the progress monitor.
	 */
	public void open(boolean readOnly, int lineNumber, IProgressMonitor monitor) {
		open(getDefaultEditorId(readOnly), readOnly, lineNumber, monitor);
	}

	public void open(boolean readOnly, int lineNumber, IProgressMonitor monitor, boolean forceBrowse,
			boolean forceRefresh) {
		open(getDefaultEditorId(readOnly), readOnly, lineNumber, monitor, forceBrowse, forceRefresh);
	}

	/**
	 * Open the remote member.
	 * 
	 * @param monitor
	 *            the progress monitor.
	 */
	public void open(IProgressMonitor monitor) {
		this.usingDefaultReadonly = true;
		this.open(getDefaultEditorId(false), this.defaultEditorReadOnly, monitor);
	}

	/**
	 * Open a remote member.
	 * 
	 * @param itsEditorID
	 *            Opener editor ID.
	 * @param readOnly
	 *            to open as read-only, or not.
	 * @param monitor
	 *            the progress monitor.
	 */
	public void open(String itsEditorID, boolean readOnly, IProgressMonitor monitor) {
		open(itsEditorID, readOnly, -1, monitor);
	}

	/**
	 * A holder through which the UI runnable hands back a value, because the local variables it
	 * captures must be final.
	 */
	class MutableBoolean {
		boolean _value = false;

		void setValue(boolean value) {
			_value = value;
		}

		boolean getValue() {
			return _value;
		}
	}

	/**
	 * Open a remote member.
	 * 
	 * @param itsEditorID
	 *            Opener editor ID.
	 * @param readOnly
	 *            to open as read-only, or not
	 * @param lineNumber
	 *            to start at
	 * @param monitor
	 *            the progress monitor.
	 */
	public void open(String itsEditorID, boolean readOnly, int lineNumber, IProgressMonitor monitor) {
		open(itsEditorID, readOnly, lineNumber, monitor, false, false);
	}

	/**
	 * Open a remote member, reporting any problems to the user.
	 * 
	 * @param itsEditorID
	 *            Opener editor ID.
	 * @param readOnly
	 *            to open as read-only, or not
	 * @param lineNumber
	 *            to start at
	 * @param monitor
	 *            the progress monitor.
	 * @param forceBrowse
	 * @param forceRefresh
	 */
	public void open(String itsEditorID, boolean readOnly, int lineNumber, IProgressMonitor monitor,
			boolean forceBrowse, boolean forceRefresh) {

		try {

			this.internalOpen(itsEditorID, readOnly, lineNumber, monitor, forceBrowse, forceRefresh);

		} catch (RemoteAuthorityException e) {

			final MutableBoolean openInBrowse = new MutableBoolean();

			Display.getDefault().syncExec(new Runnable() {
				public void run() {

					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

					String msgText = NLS
							.bind(QSYSResources.MSG_DOWNLOAD_NO_WRITE, new String[] { member.getFullName(),
									connection.getHostName() });
					String msgDetails = NLS.bind(QSYSResources.MSG_DOWNLOAD_NO_WRITE_DETAILS,
							new String[] { member.getFullName(), connection.getHostName() });

					msgText = msgText + "\n\n" + CLPrompterResources.COMMANDPROMPTER_DETAILS + ": " + msgDetails; //$NON-NLS-1$ //$NON-NLS-2$

					Shell shell = window.getShell();
					IPreferenceStore pref = QSYSSubSystemPlugin.getDefault().getPreferenceStore();
					// Once the user has ticked the toggle, the preference is true, and every later
					// refusal opens the member read-only without asking.
					boolean doNotShowAgain = pref.getBoolean("DoNotShowAgain"); //$NON-NLS-1$
					if (!doNotShowAgain) {
						MessageDialogWithToggle mdwt = MessageDialogWithToggle.openYesNoQuestion(shell,
								"EVFF5004", msgText, QSYSResources.MSG_DO_NOT_SHOW_DIALOG_AGAIN, false, //$NON-NLS-1$
								null, null);
						openInBrowse.setValue(mdwt.getReturnCode() == IDialogConstants.YES_ID);
						// set back to preferences
						pref.setValue("DoNotShowAgain", mdwt.getToggleState()); //$NON-NLS-1$
					} else {
						// set open in browse to be true since it's request not show again
						openInBrowse.setValue(true);
					}
				}
			});

			if (openInBrowse.getValue()) {
				open(itsEditorID, true, lineNumber, monitor);
			}

		} catch (SystemMessageException e) {

			QSYSSubSystemPlugin.logError("Error when opening member", e); //$NON-NLS-1$

			this.openErrorCleanUp();
			DisplaySystemMessageAction action = new DisplaySystemMessageAction(e.getSystemMessage());
			Display.getDefault().syncExec(action);

		} catch (AS400Exception e) {

			QSYSSubSystemPlugin.logError("Error when opening member", e); //$NON-NLS-1$

			this.openErrorCleanUp();
			AS400Message remoteMsg = e.getAS400Message();
			SystemMessage msg;
			if (remoteMsg != null) {
				msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", remoteMsg.getID(), //$NON-NLS-1$
						IStatus.ERROR, remoteMsg.getText(), remoteMsg.getHelp());
			} else {
				msg = new RemoteFileIOException(e).getSystemMessage();
			}
			DisplaySystemMessageAction action = new DisplaySystemMessageAction(msg);
			Display.getDefault().syncExec(action);

		} catch (MemberLockedException e) {

			// With forceBrowse the member is reopened read-only without showing the lock dialog.
			if (forceBrowse) {
				this.open(itsEditorID, true, lineNumber, monitor);
			}

			else {
				this.handleDownloadMemberLock(e.getObjLock(), itsEditorID, lineNumber);
			}

		} catch (Exception e) {

			QSYSSubSystemPlugin.logError("Error when opening member", e); //$NON-NLS-1$

			this.openErrorCleanUp();
			SystemMessage msg;
			String message = e.getMessage();
			// An exception without a message is reported as a missing host connection.
			if (message == null || message.length() == 0) {
				msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFC1021", IStatus.ERROR, //$NON-NLS-1$ //$NON-NLS-2$
						QSYSResources.MSG_HOST_NO_CONN, QSYSResources.MSG_HOST_NO_CONN_DETAILS);
			} else {
				msg = new RemoteFileIOException(e).getSystemMessage();
			}
			DisplaySystemMessageAction action = new DisplaySystemMessageAction(msg);
			Display.getDefault().syncExec(action);
		}
	}

	/**
	 * Clean up after an error when opening a member.
	 */
	private void openErrorCleanUp() {
		try {
			closeStream();
			// The local copy is deleted only when no editor is using it.
			if (this._editorPart == null) {
				this.delete();
			}
		} catch (Exception ex) {

			IToolboxSessionProvider service = (IToolboxSessionProvider) this.connection.getQSYSObjectSubSystem()
					.getConnectorService();
			try {
				// A failure while the connector handles the network error is only logged, so it
				// does not hide the original one.
				service.handleNetworkError(ex);
			} catch (Exception e) {
				// Mask out this cleanup error.
				QSYSSubSystemPlugin.logError("Error when opening member", e); //$NON-NLS-1$
			}

			QSYSSubSystemPlugin.logError("Error when opening member", ex); //$NON-NLS-1$
		}
	}

	private String getDefaultEditorId(boolean readOnly) {

		String type = member.getType();
		// The editor registry is asked about a name built as member name, dot and type, for
		// example SCREEN1.DSPF.
		String fileName = member.getName();

		if (type != null && !type.isEmpty()) {
			fileName += "." + type; //$NON-NLS-1$
		}

		IEditorRegistry registry = WorkbenchPlugin.getDefault().getEditorRegistry();

		IEditorDescriptor defaultEditor = registry.getDefaultEditor(fileName);

		String editorId = null;

		if (defaultEditor != null) {
			editorId = defaultEditor.getId();
		}

		// Only the DDS screen and report designers are honoured as default
		// editors; everything else opens in the system editor.
		if (editorId != null) {
			// A default editor is honoured only when the ScreenDesigner is registered for DSPF or
			// MNUDDS, or the ReportDesigner for PRTF, compared without regard to case. Every other
			// case opens the system editor.
			if (((type.equalsIgnoreCase("dspf") || type.equalsIgnoreCase("mnudds")) && editorId
					.equals("com.ibm.etools.iseries.dds.tui.editor.ScreenDesigner")
					|| (type.equalsIgnoreCase("prtf") && (editorId
							.equals("com.ibm.etools.iseries.dds.tui.editor.ReportDesigner")))))
				return editorId;
		}

		return "com.ibm.etools.systems.editor";
	}

	/**
	 * Open a remote member. Internal helper.
	 * <p>
	 * Briefly:
	 * <ol>
	 * <li>Members in QTEMP cannot be edited.
	 * <li>If already opened, reuse the editor in read-only mode or report it.
	 * <li>For write access the member must exist and be writable; if it is
	 * locked, the lock is reported or the member is opened read-only.
	 * <li>Otherwise the member is downloaded and opened in an editor.
	 * </ol>
	 */
	public void internalOpen(String itsEditorID, boolean readOnly, int lineNumber, IProgressMonitor monitor)
			throws SystemMessageException, Exception {

		this.internalOpen(itsEditorID, readOnly, lineNumber, monitor, false, false);
	}

	/**
	 * Open a remote member. Internal helper.
	 * <p>
	 * Briefly:
	 * <ol>
	 * <li>Members in QTEMP cannot be edited.
	 * <li>If already opened, reuse the editor in read-only mode or report it.
	 * <li>For write access the member must exist and be writable; if it is
	 * locked, the lock is reported or the member is opened read-only.
	 * <li>Otherwise the member is downloaded and opened in an editor.
	 * </ol>
	 */
	public void internalOpen(String itsEditorID, boolean readOnly, int lineNumber, IProgressMonitor monitor,
			boolean forceBrowse, boolean forceRefresh) throws SystemMessageException, Exception {

		// The comparison is exact and case sensitive.
		if ("QTEMP".equals(this.member.getLibrary())) {
			String msgText = NLS.bind(QSYSResources.MSG_NO_QTEMP_EDIT_SUPPORT, new String[] { member.getName(),
					member.getFile() });
			String msgDetails = QSYSResources.MSG_NO_QTEMP_EDIT_SUPPORT_DETAILS;
			SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFF5033", //$NON-NLS-1$ //$NON-NLS-2$
					IStatus.ERROR, msgText, msgDetails);
			throw new SystemMessageException(msg);
		}

		try {
			// Check whether already opened and whether the open mode has to change.
			int result = checkOpenInEditor(readOnly, true);
			if (result == OPEN_MODE_CHANGE_REJECTED) {
				// User was prompted to save and did not
				return;
			}

			// Pre-check locks for the requested member.
			ISeriesHostObjectLock lock = this.queryLocks();
			// Switching an open editor to read-only while a lock exists: the instance registered
			// on the local file saves its state, which closes its stream. Its own lock is then no
			// longer counted when the locks are queried again.
			if (result == OPEN_MODE_CHANGE_REQUIRED && readOnly && lock != null) {

				// Save current edit contents so we are up to date,
				// and then grab locks again.
				IFile localFile = this.getLocalResource();
				SystemIFileProperties properties = new SystemIFileProperties(localFile);
				QSYSEditableRemoteSourceFileMember editable = (QSYSEditableRemoteSourceFileMember) properties
						.getRemoteFileObject();

				if (editable != null) {
					editable.saveMemberState();
					lock.getLockStatus();
					lock = this.queryLocks();
				}
			}

			// A read-only request for an editor already open in the active page reuses that editor
			// without downloading.
			if (!forceRefresh && result == 0 && readOnly) {
				this.openEditor(itsEditorID, readOnly, lineNumber);
				return;
			}

			// Already opened in another page.
			else if (result == 1) {

				String msgText = NLS
						.bind(QSYSResources.MSG_DOWNLOAD_ALREADY_OPEN_IN_EDITOR, new String[] {
								member.getFullName(), connection.getHostName() });
				String msgDetails = QSYSResources.MSG_DOWNLOAD_ALREADY_OPEN_IN_EDITOR_DETAILS;
				// Already open in another page is reported with OK severity and stops the open.
				SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFF5021", //$NON-NLS-1$ //$NON-NLS-2$
						IStatus.OK, msgText, msgDetails);
				throw new SystemMessageException(msg);

			}

			// Members of a DDMF file are always opened read-only.
			if (("DDMF").equals(member.getParent().getSubType())) {
				if (!readOnly) {
					readOnly = true;
					QSYSSubSystemPlugin
							.logWarning("Attempting to open DDMF: " + member.getAbsoluteName() + " switching to read-only"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}

			if (readOnly) {
				this.internalOpenReadOnly(itsEditorID, lineNumber, monitor);
				return;
			}

			// At this point, we are to open the file for write.
			if (!(member.canWrite() && member.exists())) {

				// Missing file differs from locked file
				if (!member.exists()) {

					String msgText = NLS.bind(QSYSResources.MSG_DOWNLOAD_MEMBER_NOT_FOUND, new String[] {
							member.getFullName(), connection.getHostName() });
					SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFF5006", //$NON-NLS-1$ //$NON-NLS-2$
							IStatus.ERROR, msgText, QSYSResources.MSG_DOWNLOAD_MEMBER_NOT_FOUND_DETAILS);
					throw new SystemMessageException(msg);
				}

				else {
					throw new RemoteAuthorityException();
				}
			}

			// Check for locks on the member.
			lock = this.queryLocks();
			if (lock != null) {

				// Save current edit contents so we are up to date,
				// and then grab locks again.
				IFile localFile = this.getLocalResource();
				SystemIFileProperties properties = new SystemIFileProperties(localFile);
				QSYSEditableRemoteSourceFileMember editable = (QSYSEditableRemoteSourceFileMember) properties
						.getRemoteFileObject();

				if (editable != null) {
					editable.saveMemberState();
					lock = this.queryLocks();
				}
			}

			// Still no lock.
			if (lock == null) {

				// Notify the stream status.
				if (!this.isReadOnly()) {
					// The stream is opened before the download, so this object holds the member
					// for as long as it is being edited.
					if (!this.openStream()) {
						throw new MemberLockedException(lock);
					}
				}

				// Still opened, can continue...
				if (this.download(monitor)) {
					this.openEditor(itsEditorID, false, lineNumber);
					// Listeners are added only after the editor is open, so a failed download
					// leaves no listener behind.
					this.addAsListener();
				} else {
					this.closeStream();
				}

				return;
			}

			// Locked: open read-only and tell the user.
			if (lock != null && forceBrowse) {

				String msgText = NLS.bind(QSYSResources.MSG_DOWNLOAD_MEMBER_LOCKED_OPEN_BROWSE, new String[] {
						member.getFullName(), connection.getHostName() });
				SystemMessage msg = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFF5006", //$NON-NLS-1$ //$NON-NLS-2$
						IStatus.ERROR, msgText, QSYSResources.MSG_DOWNLOAD_MEMBER_LOCKED_OPEN_BROWSE_DETAILS);

				// With forceBrowse a locked member is opened read-only, and the message about the
				// lock goes to the open listeners instead of stopping the open.
				this.internalOpenReadOnly(itsEditorID, lineNumber, monitor);
				notifyOpenListener(msg);

				return;
			}

			// There was a lock : bail out.
			else {
				throw new MemberLockedException(lock);
			}

		}

		// Inform user connection was dropped.
		catch (SocketException e) {
			IToolboxSessionProvider service = (IToolboxSessionProvider) this.connection.getQSYSObjectSubSystem()
					.getConnectorService();
			// A dropped connection goes to the connector service and is not passed on to the
			// caller.
			service.handleNetworkError(e);
		} catch (ConnectionDroppedException e) {
			IToolboxSessionProvider service = (IToolboxSessionProvider) this.connection.getQSYSObjectSubSystem()
					.getConnectorService();
			service.handleNetworkError(e);
		}

		// Job/member cancel
		catch (InterruptedException e) {
			// A canceled download ends the open without any message.
			return;

		} catch (SystemMessageException exc) {

			// Try to cleanup a little.
			try {
				closeStream();

				if (this._editorPart == null) {
					this.delete();
				}
			} catch (SocketException e) {
				IToolboxSessionProvider service = (IToolboxSessionProvider) this.connection
						.getQSYSObjectSubSystem().getConnectorService();
				service.handleNetworkError(e);
			} catch (ConnectionDroppedException e) {
				IToolboxSessionProvider service = (IToolboxSessionProvider) this.connection
						.getQSYSObjectSubSystem().getConnectorService();
				service.handleNetworkError(e);
			} catch (Exception e) {
				QSYSSubSystemPlugin.logError("Error when opening member", e); //$NON-NLS-1$
			}
			// The original exception is rethrown after the cleanup, whatever happened during the
			// cleanup.
			throw exc;
		}
	}

	// Trigger the open listeners with a message
	private void notifyOpenListener(SystemMessage msg) {
		RestoreSavedMementosHelper.notifyOfMessage(msg);
	}

	// Internal used when it was opened as read-only.
	private void internalOpenReadOnly(String itsEditorID, int lineNumber, IProgressMonitor monitor) throws Exception {
		// A read-only open opens no stream and adds no listeners, so it never holds the member.
		download(monitor);
		openEditor(itsEditorID, true, lineNumber);
	}

	/**
	 * Returns the first lock on this member that prevents editing, if any.
	 * 
	 * @exception SystemMessageException
	 */
	public ISeriesHostObjectLock queryLocks() throws SystemMessageException {
		return queryLocks(this.member);
	}

	/**
	 * Returns the first lock on the given member that prevents editing, if any.
	 * 
	 * @param targetMember
	 *            The member to query
	 * @return the lock on this member, if any.
	 * @exception SystemMessageException
	 */
	public ISeriesHostObjectLock queryLocks(IQSYSMember targetMember) throws SystemMessageException {

		// Subsystem handling the listing.
		IRemoteObjectContext context = ((IRemoteObjectContextProvider) targetMember).getRemoteObjectContext();

		List<ISeriesHostObjectLock> locks = context.getObjectSubsystem().listMemberLocks(targetMember);
		if (locks != null) {
			for (int i = 0; i < locks.size(); i++) {
				String lockState = locks.get(i).getLockState();
				// Only the lock states *SHRUPD, *EXCLRD, *SHRNUP and *EXCL, in any case, block
				// editing. Any other lock state is passed over, and the first blocking lock in
				// list order is returned.
				if (lockState.equalsIgnoreCase("*shrupd") || lockState.equalsIgnoreCase("*exclrd") //$NON-NLS-1$ //$NON-NLS-2$
						|| lockState.equalsIgnoreCase("*shrnup") || lockState.equalsIgnoreCase("*excl")) { //$NON-NLS-1$ //$NON-NLS-2$
					return locks.get(i);
				}
			}

			// Full list queried but no locks to report
			return null;
		} else {
			// There were no locks when we found out
			return null;
		}
	}

	/**
	 * Sets additional properties on the local IFile file.
	 * <p>
	 * 
	 * @exception CoreException
	 * @exception SystemMessageException
	 */
	public void setLocalResourceProperties() throws CoreException, SystemMessageException, Exception {
		setLocalResourceProperties(true);
	}

	/**
	 * Sets additional properties on the local IFile file.
	 * <p>
	 * 
	 * @param setCharset
	 *            Whether or not to set the character set to UTF-8
	 * @exception CoreException
	 * @exception SystemMessageException
	 */
	public void setLocalResourceProperties(boolean setCharset) throws CoreException, SystemMessageException,
			Exception {
		setLocalResourceProperties(setCharset, getLocalResource(), this.member);
	}

	/**
	 * Sets additional properties on the local IFile file.
	 * <p>
	 * 
	 * @param setCharset
	 *            Whether or not to set the character set to UTF-8
	 * @param file
	 *            The local file to set properties on
	 * @param currentmember
	 *            The remote member to configure the properties accordingly.
	 * @exception CoreException
	 * @exception SystemMessageException
	 */
	public void setLocalResourceProperties(boolean setCharset, IFile file, IQSYSMember currentmember)
			throws CoreException, SystemMessageException, Exception {

		// Mark the local file as a QSYS source file
		SystemIFileProperties properties = new SystemIFileProperties(file);

		properties.setEditorProfileType("QSYS"); //$NON-NLS-1$
		properties.setHasSequenceNumbers(true);

		// Only set a known record length.
		if (this.recordLength > 0) {
			// recordLength stays 0 until it is known, and 0 leaves any record length already
			// stored on the file as it is.
			properties.setRecordLength(this.recordLength);
		}

		// Set encoding and changes as well.
		IRemoteObjectContext context = ((IRemoteObjectContextProvider) currentmember).getRemoteObjectContext();
		int fileCCSID = context.getObjectSubsystem().getEditingCCSID(currentmember);
		// 65535 and non-positive values are not used as the file CCSID. The CCSID of the server
		// job is used instead.
		if (fileCCSID == 65535 || fileCCSID <= 0) {

			// Fall back to the CCSID of the server job.
			fileCCSID = this.connection.getServerJob(null).getInternationalProperties().getCCSID();

		}

		// Force the CCSID.
		properties.setRemoteCCSID(fileCCSID);

		// Adjust encoding as well.
		String fileEncoding = ISeriesCodepageConverter.getEncoding(fileCCSID);
		properties.setEncoding(fileEncoding);

		QualifiedName objectKeyName = new QualifiedName("", "as400_object_key"); //$NON-NLS-1$ //$NON-NLS-2$
		file.setSessionProperty(objectKeyName, this.connection.getAS400ToolboxObject());
		if (!this._includeFileMode) {
			// Registering this object on the file is how other code finds the live editable member
			// for a local file. internalOpen uses properties.getRemoteFileObject() to ask it to
			// save its state. In include file mode nothing is registered.
			properties.setRemoteFileObject(this);
		}
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		SubSystem subSystem = this.connection.getQSYSObjectSubSystem();
		String subSystemId = registry.getAbsoluteNameForSubSystem(subSystem);
		ISystemRemoteElementAdapter remoteAdapter = (ISystemRemoteElementAdapter) ((QSYSRemoteMember) currentmember)
				.getAdapter(ISystemRemoteElementAdapter.class);

		properties.setRemoteFileSubSystem(subSystemId);
		properties.setRemoteFilePath(remoteAdapter.getAbsoluteName(currentmember));

		QualifiedName nameRemoteFileObject = new QualifiedName("", REMOTE_FILE_NAME_KEY); //$NON-NLS-1$
		// The member name is kept as a persistent property, so it survives a workbench restart,
		// unlike the session property above.
		file.setPersistentProperty(nameRemoteFileObject, this.member.getName());

		// Restore the local charset to UTF-8 if requested.
		if (setCharset) {
			// only if not already set
			if (!file.getCharset().equals(SystemEncodingUtil.ENCODING_UTF_8)) {
				// The charset is written only when it differs from UTF-8.
				file.setCharset(SystemEncodingUtil.ENCODING_UTF_8, null);
			}
		}

		// The local encoding is recorded as UTF-8 even when setCharset is false.
		properties.setLocalEncoding("UTF-8");

	}

	/**
	 * Adds the connection as listener to this member.
	 * 
	 * @see QSYSEditableRemoteSourceFileMember#removeAsListener()
	 */
	public void addAsListener() {

		// Nothing to be done for a read-only member.
		if (this.isReadOnly()) {
			// A read-only member adds no listeners and opens no stream.
			return;
		}

		// Open the stream
		try {
			// A failure to open the stream is ignored, so editing can go on without holding the
			// member.
			openStream();
		} catch (Exception e) {
			// Just ignore it for now.
		}

		// Connection and part listeners
		this.connection.getQSYSObjectSubSystem().getConnectorService().addCommunicationsListener(this);
		if (QSYSSubSystemPlugin.getActiveWorkbenchWindow() != null) {
			IWorkbenchPage page = QSYSSubSystemPlugin.getActiveWorkbenchWindow().getActivePage();
			if (page != null) {
				// The part listener is added only to the active page, so partClosed is only called
				// for parts of that page.
				page.addPartListener(this);
			}
		}

		// Registers this temporary file for the listener.
		QSYSTempFileListener.getListener().registerEditedMember(this);

	}

	/**
	 * Removes the listeners previously attached for communication and interactive events.
	 * 
	 * @see QSYSEditableRemoteSourceFileMember#addAsListener()
	 */
	private void removeAsListener() {

		// Close the stream
		try {
			closeStream();
		} catch (Exception e) {
			// Just ignore it for now.
		}

		QSYSObjectSubSystem fileSubsystem = this.connection.getQSYSObjectSubSystem();
		if (fileSubsystem != null) {
			fileSubsystem.getConnectorService().removeCommunicationsListener(this);
		}
		if (QSYSSubSystemPlugin.getActiveWorkbenchWindow() != null) {
			IWorkbenchPage page = QSYSSubSystemPlugin.getActiveWorkbenchWindow().getActivePage();
			if (page != null) {
				page.removePartListener(this);
			}
		}

		// Unregisters this temporary file for the listener.
		QSYSTempFileListener.getListener().unregisterEditedMember(this);
	}

	/**
	 * Open the editor with this local file using the default editor ID and read-only setting.
	 * <p>
	 */
	public void openEditor() throws PartInitException {
		this.usingDefaultReadonly = true;
		this.openEditor(defaultEditorStringID, defaultEditorReadOnly);
	}

	public void openEditor(int lineNumber) throws PartInitException {
		this.usingDefaultReadonly = true;
		this.openEditor(defaultEditorStringID, defaultEditorReadOnly, lineNumber);
	}

	/**
	 * Open the editor with this local file.
	 * <p>
	 * 
	 * @param readOnly
	 *            If true, the file will be created as read-only.
	 * @see QSYSEditorUtils#openEditor(String, IFile)
	 */
	public void openEditor(String itsEditorID, boolean readOnly) throws PartInitException {

		openEditor(itsEditorID, readOnly, -1);
	}

	/**
	 * Open the editor with this local file. Outside the UI thread the editor
	 * is opened through a UI job that is waited for.
	 * <p>
	 * 
	 * @param readOnly
	 *            If true, the file will be created as read-only.
	 * @param startingLineNumber
	 *            positing the cursor on this line once opened
	 * @see QSYSEditorUtils#openEditor(String, IFile)
	 */
	public void openEditor(String itsEditorID, boolean readOnly, int startingLineNumber) throws PartInitException {

		// Off the UI thread, the editor is opened by a UI job, and this thread checks every 500 ms
		// until the job is done. An interrupt stops the wait, and whatever editor the job holds by
		// then is used.
		if (Display.getCurrent() == null) {

			OpenEditorUIJob openjob = new OpenEditorUIJob(this.member.getFullName(), getLocalResource(), itsEditorID,
					readOnly);
			openjob.schedule();
			try {
				while (!openjob.isDone()) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				IBMiRSEPlugin.logError("QSYSEditableRemoteSourceFileMember.openEditor", e);
			}
			this._editorPart = openjob.getEditor();

			// The editor is switched and positioned on the UI thread.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					// Only the system editor is switched to read-only; otherwise just remember the flag.
					if (("com.ibm.etools.systems.editor").equals(itsEditorID)) {
						// On this path only the system editor is switched to read-only. For any other
						// editor the flag is only remembered.
						setReadOnly(readOnly);
					} else {
						_isReadOnly = readOnly;
					}

					if (startingLineNumber > 0) {
						if (_editorPart instanceof ISystemTextEditor) {
							((ISystemTextEditor) _editorPart).gotoLine(startingLineNumber);
						}
					}
				}
			});
		} else {
			this._editorPart = QSYSEditorUtils.openEditor(itsEditorID, getLocalResource());

			// When the default read-only setting was requested, the readOnly argument is not
			// applied to the editor here.
			if (!this.usingDefaultReadonly) {
				this.setReadOnly(readOnly);
			}

			if (startingLineNumber > 0) {
				if (_editorPart instanceof ISystemTextEditor) {
					((ISystemTextEditor) _editorPart).gotoLine(startingLineNumber);
				}
			}
		}
	}

	/**
	 * Returns the editor display.
	 * 
	 * @return Editor display.
	 */
	public String getEditorTitle() {
		return getLocalResource().getName();
	}

	/**
	 * Set the editor part.
	 * 
	 * @param editorPart
	 *            Editor part to set.
	 */
	public void setEditor(IEditorPart editorPart) {
		// Any other kind of part is ignored and the current editor stays.
		if (editorPart instanceof SystemTextEditor || editorPart instanceof ISystemEditor) {
			this._editorPart = editorPart;
		}
	}

	/**
	 * Set the read only flag.
	 * 
	 * @param flag
	 *            Readonly flag.
	 */
	public void setReadOnly(boolean flag) {
		QSYSEditorUtils.setEditorAsReadOnly(this._editorPart, this.getLocalResource(), flag);
		this._isReadOnly = flag;
	}

	/**
	 * Checks for the read-only flag.
	 * 
	 * @return whether in read-only mode or not.
	 */
	public boolean isReadOnly() {
		return this._isReadOnly;
	}

	public void refresh() {

		// Make sure there is a valid local resource.
		if (this.localFile == null) {
			this.getLocalResource();
		}

		// Refresh parent through the remote edit manager.
		SystemRemoteEditManager.getInstance().refreshRemoteEditContainer(localFile.getParent());
	}

	/**
	 * Calls the editor to repaint the title bar i.e. adds or removes the '*' in
	 * front of the editor title depending on whether the contents have been changed
	 */
	public void updateDirtyIndicator() {
		if (_editorPart != null) {
			if (_editorPart instanceof ISystemEditor) {
				((ISystemEditor) _editorPart).updateDirtyIndicator();
			} else if (_editorPart instanceof SystemTextEditor) {
				((SystemTextEditor) _editorPart).updateDirtyIndicator();
			}
		}
	}

	public void partActivated(IWorkbenchPart part) {
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	/**
	 * Returns the member time stamp for the {@link IQSYSMember} received.
	 * 
	 * @param remoteMember
	 *            the remote member to look for.
	 * @return the last modification time in milliseconds.
	 */
	public static long getRemoteMemberTimestamp(IQSYSMember remoteMember) {
		long rts = 0;
		// The clear and the read are kept together under the member's monitor, so another thread
		// cannot clear the cached properties between the two calls.
		synchronized (remoteMember) {
			remoteMember.clearCachedProperties();
			rts = remoteMember.getDateModified().getTime();
		}
		return rts;
	}

	// Saves the state of the local tmp file on the current
	// iSeries member object.
	private void saveMemberState() {
		this.saveMemberState(true);
	}

	// Closes the stream of the member to re-open
	public void closeMemberStateToReopen() {
		// The stream is closed without recording the remote stamp, and the listeners are removed
		// as well.
		this.saveMemberState(false);
		this.removeAsListener();
	}

	// Saves the state of the local tmp file on the current
	// iSeries member object.
	private void saveMemberState(boolean setRemoteTimeStamp) {
		try {
			if (this.isReadOnly()) {
				return;
			}
			IFile efile = getLocalResource();
			SystemIFileProperties properties = new SystemIFileProperties(efile);
			SequentialFile seqFile = getSeqFile();
			// State is saved only while the stream is open. Closing it releases the member, and
			// the remote stamp is recorded only when asked for.
			if (seqFile != null && seqFile.isOpen()) {
				// Close the stream.
				closeStream();

				/*
				 * Record the current remote timestamp.
				 */
				if (efile.exists() && this.member != null && setRemoteTimeStamp) {

					// Clear cached props to ensure up to date.
					this.member.clearCachedProperties();
					long finalTimestamp = getRemoteMemberTimestamp(this.member);

					if (this.isReadOnly()) {
						finalTimestamp = 0;
					}
					properties.setRemoteFileTimeStamp(finalTimestamp);
				}
			}
		} catch (SocketException e) {
			IToolboxSessionProvider service = (IToolboxSessionProvider) this.connection.getQSYSObjectSubSystem()
					.getConnectorService();
			try {
				// A failure inside the connector's handling is only logged, so the network error
				// is not shown twice.
				service.handleNetworkError(e);
			} catch (Exception e1) {
				// Mask the exception from the connector service.
				QSYSSubSystemPlugin.logError("QSYSEditableRemoteSourceFileMember.saveMemberState: " //$NON-NLS-1$
						+ "Error saving member state", e); //$NON-NLS-1$
			}
		} catch (ConnectionDroppedException e) {
			IToolboxSessionProvider service = (IToolboxSessionProvider) this.connection.getQSYSObjectSubSystem()
					.getConnectorService();
			try {
				service.handleNetworkError(e);
			} catch (Exception e1) {
				// Mask the exception from the connector service.
				QSYSSubSystemPlugin.logError("QSYSEditableRemoteSourceFileMember.saveMemberState: " //$NON-NLS-1$
						+ "Error saving member state", e); //$NON-NLS-1$
			}
		} catch (SystemMessageException exc) {

			QSYSSubSystemPlugin.logError("QSYSEditableRemoteSourceFileMember.saveMemberState: " //$NON-NLS-1$
					+ "Error saving member state", exc); //$NON-NLS-1$

			DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(exc.getSystemMessage());
			Display.getDefault().syncExec(msgAction);
		} catch (Exception e) {

			QSYSSubSystemPlugin.logError("QSYSEditableRemoteSourceFileMember.saveMemberState: " //$NON-NLS-1$
					+ "Error saving member state", e); //$NON-NLS-1$
			RemoteFileIOException exc = new RemoteFileIOException(e);
			DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(exc.getSystemMessage());
			Display.getDefault().syncExec(msgAction);
		}
	}

	/**
	 * Unregister listeners when the editor is closed.
	 * 
	 * @see org.eclipse.ui.IPartListener#partClosed(org.eclipse.ui.IWorkbenchPart)
	 */
	public void partClosed(IWorkbenchPart part) {

		// When a compare editor closes, the read-only flag is cleared on both compared files and
		// on this object before its state is saved.
		if (part instanceof CompareEditor) {

			List _selected = new ArrayList();

			IWorkspaceRoot root = QSYSSubSystemPlugin.getWorkspace().getRoot();
			IEditorInput eInput = ((CompareEditor) part).getEditorInput();

			// Retrieve the editor input.
			if (eInput instanceof SystemCompareInput) {

				IResource right = ((SystemCompareInput) eInput).getRightResource();

				IFile rightMbr = root.getFileForLocation(right.getLocation());

				_selected.add(rightMbr);

				IResource left = ((SystemCompareInput) eInput).getLeftResource();

				IFile leftMbr = root.getFileForLocation(left.getLocation());

				_selected.add(leftMbr);

			}

			for (int i = 0; i < _selected.size(); i++) {
				Object obj = _selected.get(i);
				if (obj instanceof IFile) {
					SystemIFileProperties properties = new SystemIFileProperties((IFile) obj);
					properties.setReadOnly(false);
					this.setReadOnly(false);
				}
			}

			if (this.connection != null) {
				if (this.connection.isConnected() && !this.connection.isOffline()) {
					this.saveMemberState(false);
				}
				this.removeAsListener();
			}

		} else if (_editorPart == part || this.getEditor() == part) {

			// State is saved only while connected and online. The listeners are removed in any
			// case.
			if (this.connection.isConnected() && !this.connection.isOffline()) {
				this.saveMemberState(false);
			}
			this.removeAsListener();
		}
	}

	public void partDeactivated(IWorkbenchPart part) {
	}

	public void partOpened(IWorkbenchPart part) {
	}

	public static boolean isDDSSourceType(String type) {
		// The comparison ignores case. A null type throws.
		if (type.equalsIgnoreCase("DSPF") || type.equalsIgnoreCase("PRTF") || type.equalsIgnoreCase("LF") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				|| type.equalsIgnoreCase("PF") || type.equalsIgnoreCase("MNUDDS")) //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		else
			return false;
	}

	/**
	 * Save the editor and upload the current content to the host immediately.
	 * 
	 * @return always <code>true</code>.
	 */
	public boolean doImmediateSaveAndUpload() {

		// Disable the listener while saving
		QSYSTempFileListener listener = QSYSTempFileListener.getListener();
		// The listener is turned off so the editor save below does not start an upload of its own.
		// The explicit upload follows.
		listener.setEnabled(false);

		// First through save on the editor
		if (this._editorPart != null) {
			this._editorPart.doSave(null);
		}

		// Call upload on a local temp file as tmp should be up to date.
		IFile tempFile = this.getLocalResource();
		QSYSObjectSubSystem subsystem = this.connection.getQSYSObjectSubSystem();
		// This always returns true, whatever the upload did.
		listener.upload(subsystem, tempFile, this.getDownloadPath(), new NullProgressMonitor());

		// Re-enable the listener
		listener.setEnabled(true);

		return true;
	}

	/**
	 * Save this file as this new member on the same input.
	 * 
	 * @param newMember
	 *            the member to save this one as.
	 * @param progressMonitor
	 *            monitor for showing progress
	 * @return always <code>true</code>.
	 */
	public boolean saveAs(IQSYSMember newMember, IProgressMonitor progressMonitor) {

		// Open the editor if not yet opened
		if (this._editorPart == null) {
			// An editor is opened first because the save as below reads the text through it.
			try {
				this.openEditor();
			} catch (Exception e) {
				QSYSSubSystemPlugin.logError("Error in save as", e); //$NON-NLS-1$
			}
		}

		// A read-only source becomes editable for the save as.
		if (this.isReadOnly()) {

			// Set the editor as a non readonly one.
			if (this._editorPart instanceof ISystemEditor) {
				((ISystemEditor) this._editorPart).setReadOnly(false);
			} else if (this._editorPart instanceof SystemTextEditor) {
				((SystemTextEditor) this._editorPart).setReadOnly(false);
			}

			// The whole QSYS object flags as well.
			this._isReadOnly = false;
			// A read-only source gets the stream and listeners that an editable member keeps.
			this.addAsListener();
		}

		// Get the document provider.
		IDocumentProvider documentProvider = this.getEditor().getDocumentProvider();

		// New member path.
		String newPath = newMember.getAbsoluteName();
		String oldPath = this.member.getAbsoluteName();
		// If the new member's type differs, it is given the type of the current member.
		// typeChanged still records the difference, so the editor is reopened with the default
		// editor at the end.
		boolean typeChanged = !this.member.getType().equals(newMember.getType());
		if (typeChanged) {
			newMember.setType(this.member.getType());
		}

		// Just call save and stop here if identical.
		if (this.getConnection(newMember) == this.getConnection(this.member) && newPath.equals(oldPath)) {

			if (this._editorPart != null) {

				this._editorPart.doSave(progressMonitor);
				return true;
			}

			// Editor reference must be null.
			return true;
		}

		// The same process
		String newLocalPath = this.getDownloadPath(newMember);

		// Get the same file pointing to the other thing.
		IFile newFile = getLocalResource(newLocalPath);

		// At this point we must make sure the IFile is created at least.
		if (!newFile.exists()) {
			try {

				// Create it on the local file system.
				IContainer parent = newFile.getParent();
				// The new file is created only when its parent is a folder. Otherwise it is left
				// to the save below.
				if (parent instanceof IFolder) {
					this.createFolder((IFolder) parent);
					newFile.create(new ByteArrayInputStream(new byte[0]), true, null);
				}

			} catch (CoreException e) {
				QSYSSubSystemPlugin.logError("in save as, trying to create new file", e); //$NON-NLS-1$
			}
		}

		// Set the properties of the new file from the same template.
		try {
			// These properties are set before copyProperties below. The encoding, record length
			// and other copied values of the old file therefore overwrite what was just derived
			// from the new member.
			this.setLocalResourceProperties(true, newFile, newMember);
		} catch (CoreException e) {
			// Ignore it and hope for the best.
		} catch (SystemMessageException e) {
			// Ignore and hope for the best.
		} catch (Exception e) {
			// Ignore and hope for the best.
		}

		// Copy properties.
		this.copyProperties(newFile, this.getLocalResource());

		// New file input
		FileEditorInput input = new FileEditorInput(newFile);

		boolean success = false;
		try {

			// Announce saving.
			documentProvider.aboutToChange(input);

			// Let Lpex parse the current text.
			LpexView lpexView = this.getEditor().getLpexView();
			// Lpex parses its current text, which is then pushed into the document of the current
			// input. The document saved to the new file below must hold exactly what the Lpex view
			// shows.
			lpexView.doDefaultCommand("undo check"); //$NON-NLS-1$
			lpexView.doCommand("parse"); //$NON-NLS-1$

			// Put the Lpex text into the document of the current input.
			documentProvider.getDocument(this.getEditor().getEditorInput()).set(lpexView.text());

			// Reset status of text lines already on the Lpex view
			// after the re-parse.
			lpexView.doCommand("undo resetChanges"); //$NON-NLS-1$

			// Trigger a redraw.
			lpexView.doCommand("screenShow"); //$NON-NLS-1$

			// Ignore from listener until the end of this one.
			QSYSTempFileListener.getListener().addIgnoreFile(newFile);

			// Save contents into the specified or selected file.
			try {
				documentProvider.saveDocument(progressMonitor, input,
						documentProvider.getDocument(this._editorPart.getEditorInput()), true);
				success = true;
			}

			// In case of error, tell the user.
			catch (CoreException e) {

				QSYSSubSystemPlugin.logError("Error in save as", e); //$NON-NLS-1$

				// Display parameters error when saving member.
				SystemMessage coreMessage = RSEUIPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
				DisplaySystemMessageAction coreMsgAction = new DisplaySystemMessageAction(coreMessage);
				Display.getDefault().syncExec(coreMsgAction);
				return true;
			}

		} finally {

			// Back to normal listening mode.
			QSYSTempFileListener.getListener().removeIgnoreFile(newFile);

			// Announce complete.
			documentProvider.changed(input);

			// Do the rest if successful.
			if (success) {

				// Update input from the editor so future saves as are done on
				// the new member (and not old).
				if (this._editorPart instanceof ISystemEditor) {
					((ISystemEditor) this._editorPart).setEditorInput(input);
				} else if (this._editorPart instanceof SystemTextEditor) {
					((SystemTextEditor) this._editorPart).setInput(input);
				}

				// Close any hanging link with the old file.
				try {

					documentProvider.resetDocument(input);
					closeStream();

				} catch (Exception e) {

					QSYSSubSystemPlugin.logError("Error in save as", e); //$NON-NLS-1$

					SystemMessage message = RSEUIPlugin.getPluginMessage("RSEF8002"); //$NON-NLS-1$
					DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(message);
					Display.getDefault().syncExec(msgAction);

					return true;
				}

				// Delete the local file of the old member.
				this.delete();

				// Switch to the new member and upload.
				try {

					boolean uploadSuccess = false;
					// setMember recomputes the remote path, the local path and the stream for the
					// new member. The upload that follows therefore writes to the new member.
					this.setMember(newMember);
					this.prepareLocalFile(true);

					try {
						uploadSuccess = this.upload(progressMonitor);
					} catch (SystemMessageException ex) {

						DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(ex.getSystemMessage());
						Display.getDefault().syncExec(msgAction);

						return true;
					}

					newMember.clearCachedProperties();

					// Record the upload result on the new file.
					SystemIFileProperties properties = new SystemIFileProperties(newFile);
					// A failed upload leaves the new local file marked dirty, so the user can
					// still save it again later.
					properties.setDirty(!uploadSuccess);
					properties.setRemoteFileTimeStamp(getRemoteMemberTimestamp(newMember));

					// Note and reflect to user.
					if (!uploadSuccess) {
						this.updateDirtyIndicator();
					}

					if (this._editorPart != null && !typeChanged) {
						String strEditorID = this._editorPart.getEditorSite().getId();
						if (strEditorID != null) {
							openEditor(strEditorID, false);
						}
					} else {
						openEditor();
					}

					// Announce to framework.
					RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(1,
							newMember, newFile,
							((IRemoteObjectContextProvider) newMember).getRemoteObjectContext().getObjectSubsystem(),
							null, null);

				} catch (Exception e) {

					QSYSSubSystemPlugin.logError("Error in save as", e); //$NON-NLS-1$

					RemoteFileIOException exc = new RemoteFileIOException(e);
					DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(exc.getSystemMessage());
					Display.getDefault().syncExec(msgAction);
					return true;
				}
			}
		}

		// Keep us honest.
		if (progressMonitor != null) {
			// The monitor reports whether the save succeeded. The method itself returns true on
			// every path.
			progressMonitor.setCanceled(!success);
			progressMonitor.done();
		}

		return true;
	}

	/**
	 * Create this folder and all folders in its ancestor chain if it is not existing already.
	 * 
	 * @param folder
	 *            the folder to exist.
	 * @throws CoreException
	 *             in case of problems creating the folder structure.
	 */
	private void createFolder(IFolder folder) throws CoreException {

		// Recursively going up.
		IContainer parent = folder.getParent();
		if (parent instanceof IFolder) {
			this.createFolder((IFolder) parent);
		}

		// Create the bottom.
		if (!folder.exists()) {
			// The folders are created from the top down. Folders that already exist are left as
			// they are.
			folder.create(true, true, null);
		}
	}

	/**
	 * Copy the old properties on the new file to associate it and make it ready for further save and upload.
	 * 
	 * @param newFile
	 *            the new file to copy to.
	 * @param oldFile
	 *            the old file to copy from.
	 */
	private void copyProperties(IFile newFile, IFile oldFile) {

		// Extract properties
		SystemIFileProperties newFileProperties = new SystemIFileProperties(newFile);
		SystemIFileProperties oldFileProperties = new SystemIFileProperties(oldFile);
		IRemoteResourceProperties oldProp = RemoteResourcePropertiesFactoryManager.getInstance()
				.getRemoteResourceProperties(oldFile);

		// Copy properties
		newFileProperties.setBIDILogical(oldFileProperties.getBIDILogical());
		newFileProperties.setEditorProfileType(oldProp.getEditorProfileType());
		newFileProperties.setEncoding(oldFileProperties.getEncoding());
		newFileProperties.setHasSequenceNumbers(oldProp.getHasSequenceNumbers());
		newFileProperties.setLocalEncoding(oldFileProperties.getLocalEncoding());
		newFileProperties.setRecordLength(oldProp.getRecordLength());
	}

	/**
	 * Returns the toolbox object of the connection.
	 * 
	 * @return The AS400 object
	 */
	private AS400 getAS400Object() throws SystemMessageException {
		return this.connection.getAS400ToolboxObject();
	}

	/**
	 * Returns the sequential file on the remote member, recreated when the
	 * toolbox object of the connection changed.
	 * 
	 * @return The SequentialFile object
	 */
	private SequentialFile getSeqFile() throws SystemMessageException {
		if (this._seqFile == null) {
			this._seqFile = new SequentialFile(this.getAS400Object(), remotePath);
		} else if (this._seqFile.getSystem() != this.getAS400Object()) {
			// A sequential file bound to an earlier AS400 object is not reused. A new one is made
			// when the connection hands out a different object.
			this._seqFile = new SequentialFile(this.getAS400Object(), this.remotePath);
		}
		return this._seqFile;
	}

	/**
	 * Can change.
	 * 
	 * @return the can write state
	 */
	public boolean canWrite() {
		return !(this._isReadOnly);
	}

	/**
	 * Is it dirty ?
	 * 
	 * @return <code>true</code> if the editor showing this member is dirty.
	 */
	public boolean isDirty() {
		if (this._editorPart != null) {
			return this._editorPart.isDirty();
		}

		// Fall back to searching the open editors.
		IEditorPart part = this.findEditor();
		// Without a stored editor part, the open editors are searched for the local file.
		if (part != null) {
			return part.isDirty();
		} else {
			return false;
		}
	}

	public IAdaptable getRemoteObject() {
		return (QSYSRemoteMember) this.member;
	}

	public IEditorPart getEditorPart() {
		return this._editorPart;
	}

	public boolean openIsCanceled() {
		return this.openCanceled;
	}

	public String getFullName() {
		// For example MYLIB/QRPGSRC(MBR1).
		return this.member.getLibrary() + "/" + this.member.getFile() + "(" + this.member.getName() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public IBMiConnection getISeriesConnection() {
		return this.connection;
	}

	public void setISeriesMemberTransfer(QSYSRemoteMemberTransfer transfer) {
		this.memberTransfer = transfer;
	}

	public void setInsertSequenceNumbersIfRequired(boolean insert) {
		this.insertSequenceNumbersIfRequired = insert;
	}

	/**
	 * Returns true if the current member transfer is still valid.
	 * 
	 * @return <code>true</code> if the current transfer is still valid.
	 */
	private boolean isMemberTransferOk() {

		// Not null and the same members
		if (memberTransfer != null && memberTransfer.getMember().equals(member)
				&& memberTransfer.getLocalPath().equals(localPath)) {
			return true;
		}

		// No ?
		return false;
	}

	/**
	 * Returns true if the download was done in logical format.
	 * 
	 * @return <code>true</code> if the current download format is logical.
	 */
	private boolean isDownloadLogical() {

		// Existing transfer that is not logical
		if (memberTransfer != null && !memberTransfer.isLogicalTransfer()) {

			// No
			return false;
		}

		// Default is Logical
		return true;
	}

	/**
	 * The implemetation for {@link ISystemEditableRemoteObject} absolute name that is needed to identify itself during
	 * save and delete operation.
	 * 
	 * @return absolute name of this object (same as member.getAbsoluteName()).
	 */
	public String getAbsolutePath() {
		if (this.member != null) {
			return this.member.getAbsoluteName();
		}
		return null;
	}

	/**
	 * Implementation of {@link ISystemEditableRemoteObject#getSubSystem()}.
	 * 
	 * @return the RSE subsystem of this object.
	 */
	public SubSystem getSubSystem() {
		if (this.member != null) {
			return ((IRemoteObjectContextProvider) this.member).getRemoteObjectContext().getObjectSubsystem();
		}
		return null;
	}

	/**
	 * Implementation of {@link ISystemEditableRemoteObject#isStale()}.
	 * 
	 * @return always <code>false</code>.
	 * @see org.eclipse.rse.ui.view.ISystemEditableRemoteObject#isStale()
	 */
	public boolean isStale() {
		return false;
	}

	// //////////////////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the connection for the specified member.
	 * 
	 * @param member
	 *            member to get connection for
	 * @return connection for the member specified
	 */
	private IBMiConnection getConnection(IQSYSMember member) {

		QSYSObjectSubSystem subsystem = ((IRemoteObjectContextProvider) member).getRemoteObjectContext()
				.getObjectSubsystem();
		IHost host = subsystem.getConnectorService().getHost();
		return IBMiConnection.getConnection(host);
	}

	// //////////////////////////////////////////////////////////////////////////
	// Shell-based variants
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Same as download(IProgressMonitor) with a new null monitor.
	 * 
	 * @see QSYSEditableRemoteSourceFileMember#download(IProgressMonitor)
	 */
	public boolean download(Shell shell) throws Exception {
		return download(new NullProgressMonitor());
	}

	/**
	 * Same as download(IProgressMonitor, boolean, boolean, boolean) with a new null monitor.
	 * 
	 * @see QSYSEditableRemoteSourceFileMember#download(IProgressMonitor monitor, boolean force, boolean doRefresh,
	 *      boolean checkCache)
	 */
	public boolean download(Shell shell, boolean force, boolean silent) throws Exception {
		// The silent parameter is passed as doRefresh.
		return download(new NullProgressMonitor(), force, silent, false);
	}

	/**
	 * Check if the member exists.
	 * <p>
	 */
	public boolean exists() {
		try {
			return member.exists();
		} catch (Exception e) {
			IBMiRSEPlugin.logError("QSYSEditableRemoteSourceFileMember.exists", e);
			return false;
		}
	}

	/**
	 * Ends the specified job.
	 * 
	 * @param jobId
	 *            Job identifier.
	 * @param connection
	 *            The iSeries connection.
	 * @return True if successful, false if not.
	 */
	private static boolean endJob(String jobId, IBMiConnection connection, IProgressMonitor monitor)
			throws SystemMessageException {
		IQSYSJob[] jobs = null;
		ISeriesJobFilterString jobFilter = new ISeriesJobFilterString(jobId);
		try {
			jobs = (IQSYSJob[]) connection.getQSYSJobSubSystem().listJobs(jobFilter.toString(), monitor);
		} catch (Exception e) {
			SystemMessageDialog.displayExceptionMessage(null, e);

			QSYSSubSystemPlugin.logError("Error when locating job " + jobId, e); //$NON-NLS-1$
		}
		// When the jobs could not be listed, nothing is ended and false is returned.
		if (jobs == null) {
			return false;
		}
		// When no job matches, nothing is ended and true is returned.
		if (jobs.length == 0) {
			QSYSSubSystemPlugin.logInfo("Job " + jobId + " to be ended not found"); //$NON-NLS-1$ //$NON-NLS-2$
			return true;
		} else {
			// Only the first matching job is ended, and its job log is shown whether ending it
			// worked or not.
			IQSYSJob jobToEnd = jobs[0];

			// Generate the QSYS version of the job name.
			String jobName = jobToEnd.getFullJobName();
			boolean endJobResult = connection.getQSYSJobSubSystem().endJob(jobName, true);

			// Show the job log of the ended job
			QSYSDisplayJobLogAction dsplogAction = new QSYSDisplayJobLogAction(RSEUIPlugin.getActiveWorkbenchShell());
			dsplogAction.dspJobLog((QSYSRemoteJob) jobToEnd);

			if (endJobResult) {
				QSYSSubSystemPlugin.logInfo("Job " + jobId + " was successfully deleted"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				QSYSSubSystemPlugin.logInfo("Job " + jobId + " failed to end"); //$NON-NLS-1$ //$NON-NLS-2$
				return false;
			}
			return true;
		}
	}

	/**
	 * Displays download conflict of an iSeries source file member a UI thread.
	 * 
	 * @param lock
	 *            The iSeries object lock.
	 * @param strEditorID
	 *            Desired editor ID.
	 */
	public void handleDownloadMemberLock(ISeriesHostObjectLock lock, String strEditorID) {
		this.handleDownloadMemberLock(lock, strEditorID, -1);
	}

	/**
	 * Displays download conflict of an iSeries source file member a UI thread.
	 * 
	 * @param lock
	 *            The iSeries object lock.
	 * @param strEditorID
	 *            Desired editor ID.
	 * @param lineNumber
	 *            the line number to start at
	 */
	public void handleDownloadMemberLock(ISeriesHostObjectLock lock, String strEditorID, int lineNumber) {

		// Off the UI thread the dialog job is scheduled and checked every 500 ms. On the UI thread
		// it runs directly, so the call blocks until the user has chosen.
		if (Display.getCurrent() == null) {
			DisplayDownloadConflictDialog job = new DisplayDownloadConflictDialog(lock, strEditorID, lineNumber);
			job.schedule();
			try {
				while (!job.isDone()) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				IBMiRSEPlugin.logError("QSYSEditableRemoteSourceFileMember.handleDownloadMemberLock", e);
			}
		} else {
			DisplayDownloadConflictDialog job = new DisplayDownloadConflictDialog(lock, strEditorID, lineNumber);
			job.runInUIThread(new NullProgressMonitor());
		}
	}

	/**
	 * Displays lock conflicts for an upload of an iSeries source file member in a UI thread.
	 * 
	 * @param lock
	 *            The iSeries object lock.
	 * @param message
	 *            Message to display if handling the lock fails.
	 * @return <code>true</code> if the upload could be done.
	 */
	public boolean handleUploadMemberLock(ISeriesHostObjectLock lock, SystemMessage message) {
		if (Display.getCurrent() == null) {
			DisplayUploadConflictDialog job = new DisplayUploadConflictDialog(lock, message);
			job.schedule();
			try {
				while (!job.isDone()) {
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				IBMiRSEPlugin.logError("QSYSEditableRemoteSourceFileMember.handleUploadMemberLock", e);
			}

			// isUnlocked starts as true and is set by the dialog job.
			return job.isUnlocked();
		} else {
			DisplayUploadConflictDialog job = new DisplayUploadConflictDialog(lock, message);
			job.runInUIThread(new NullProgressMonitor());
			return job.isUnlocked();
		}
	}

	protected class DisplayDownloadConflictDialog extends UIJob {

		private ISeriesHostObjectLock lock;
		private String editorID;
		private boolean done = false;
		private int lineNumber;

		public DisplayDownloadConflictDialog(ISeriesHostObjectLock lock, String strEditorID, int lineNumber) {
			super(IBMiUIResources.RESID_MBRLOCK_TITLE);
			this.lock = lock;
			this.lineNumber = lineNumber;
			this.editorID = strEditorID;
		}

		public IStatus runInUIThread(IProgressMonitor monitor) {
			try {
				this.handleDownloadMbrLock(lock, editorID, lineNumber, monitor);
			} catch (Exception exc) {
				IBMiRSEPlugin.logError("Error downloading member conflict", exc); //$NON-NLS-1$
				return Status.CANCEL_STATUS;
			}
			this.done = true;
			return Status.OK_STATUS;
		}

		/**
		 * The internal processor for the download conflict.
		 * 
		 * @param lock
		 *            the actual lock found on the member.
		 * @param strEditorID
		 *            the editor id if applicable.
		 * @param lineNumber
		 *            the line number to start at
		 */
		protected void handleDownloadMbrLock(ISeriesHostObjectLock lock, String strEditorID, int lineNumber,
				IProgressMonitor monitor) throws Exception {

			// The flag is reset on each dialog, so openIsCanceled reports only the latest choice.
			openCanceled = false;
			QSYSSourceMemberLockDialog dialog = new QSYSSourceMemberLockDialog(RSEUIPlugin.getActiveWorkbenchShell(),
					member, true, lock.getJob(), connection);

			dialog.open();

			int result = dialog.getResult();

			// User wants to open read-only
			if (result == 1) {
				if (QSYSEditableRemoteSourceFileMember.this.download(monitor)) {
					openEditor(strEditorID, true, lineNumber);
					setReadOnly(true);
				}
			}

			// User wants to end the locking job
			else if (result == 2) {

				// The locks are queried again because the lock may have gone while the dialog was
				// open. With no lock left, the member opens for writing directly.
				lock = queryLocks();
				if (lock != null) {
					if (QSYSEditableRemoteSourceFileMember.endJob(lock.getJob(), connection, monitor)) {
						open(strEditorID, false, lineNumber, monitor);
					} else {
						// If ending the job did not work, the dialog is shown again for the same
						// lock.
						this.handleDownloadMbrLock(lock, strEditorID, lineNumber, monitor);
					}
				}

				// Unlocked ? Open in write mode.
				else {
					open(strEditorID, false, lineNumber, monitor);
				}
			}

			// User cancelled
			else {
				openCanceled = true;
			}
		}

		public boolean isDone() {
			return this.done;
		}
	}

	protected class DisplayUploadConflictDialog extends UIJob {

		private ISeriesHostObjectLock lock;
		private SystemMessage message;
		private boolean done = false;
		private boolean isUnlocked = true;

		public DisplayUploadConflictDialog(ISeriesHostObjectLock lock, SystemMessage message) {
			super(IBMiUIResources.RESID_MBRLOCK_TITLE);
			this.lock = lock;
			this.message = message;
		}

		public IStatus runInUIThread(IProgressMonitor monitor) {
			try {
				// An exception counts as still locked and shows the message about the failed save.
				boolean unlocked = handleUpLoadMbrLock(lock, monitor);
				if (!unlocked)
					this.isUnlocked = false;
				else
					this.isUnlocked = true;
			} catch (Exception e) {
				this.isUnlocked = false;
				IBMiRSEPlugin.logError("Error in DisplayUploadConflictDialog", e); //$NON-NLS-1$

				// Show a message to the user: could not save member
				DisplaySystemMessageAction msgAction = new DisplaySystemMessageAction(this.message);
				Display.getDefault().syncExec(msgAction);
			}
			this.done = true;
			return Status.OK_STATUS;
		}

		/**
		 * Internal processor for upload conflict with locks.
		 * 
		 * @param lock
		 *            the actual lock found when the upload conflict occurred.
		 */
		protected boolean handleUpLoadMbrLock(ISeriesHostObjectLock lock, IProgressMonitor monitor) throws Exception {

			// Prompt this time
			QSYSSourceMemberLockDialog dialog = new QSYSSourceMemberLockDialog(RSEUIPlugin.getActiveWorkbenchShell(),
					member, false, lock.getJob(), connection);

			dialog.open();

			int result = dialog.getResult();

			// User wants to end the locking job
			if (result == 2) {
				// Only the end-job choice can report the member as unlocked. A failed end prompts
				// again, and every other result returns false.
				lock = queryLocks();
				if (lock != null) {

					if (QSYSEditableRemoteSourceFileMember.endJob(lock.getJob(), connection, monitor)) {
						return true;
					} else {
						return this.handleUpLoadMbrLock(lock, monitor);
					}
				}

				// No lock any more
				else {
					return true;
				}
			}

			// Return false, on a cancel.
			return false;
		}

		public boolean isDone() {
			return this.done;
		}

		public boolean isUnlocked() {
			return this.isUnlocked;
		}
	}
}
