package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.RemoteException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.services.files.IFileService;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.graphics.Image;

/**
 * Container for results that are located in a remote location. The remote location represents a
 * unique path from a connected remote system.
 */
public class RemoteResultLocation extends AbstractResultLocation
		implements ICommunicationsListener, IRemoteResultLocation {

	/**
	 * Connection states as returned by getConnectionStatus; getColumnText maps each one to a
	 * label, and any other value gives an empty column.
	 */
	public static final int STATUS_DISCONNECTED = 0;
	public static final int STATUS_CONNECTED = 1;
	public static final int STATUS_CONNECTING = 2;

	// The remote path to the results folder.
	private IRemoteFile fRemotePath;

	private IRemoteFileSubSystem fRemoteFileSubSystem;

	// Connection status of this location.
	private int fConnectionStatus = STATUS_DISCONNECTED;

	// Whether this remote result location has been registered as a
	// communications listener.
	private boolean fCommunicationsListenerAdded = false;

	private Image fConnectedImage;
	private Image fDisconnectedImage;

	/**
	 * Constructs a new remote result location. (i.e node) The node represents a unique remote path
	 * from a connected remote system. This constructor is for locations whose remote path has
	 * already been resolved.
	 * 
	 * @param remotePath path to the results folder on the remote system
	 * @param name the name of the location node
	 */
	public RemoteResultLocation(IRemoteFile remotePath, String name,
			IResultContentProvider provider) {
		// remotePath must be non-null. This constructor treats the location as connected at once
		// and registers for connection events right away.
		super(remotePath.getAbsolutePathPlusConnection(), name, false, provider);
		fRemotePath = remotePath;
		fConnectionStatus = STATUS_CONNECTED;
		registerCommunicationsListener();
	}

	/**
	 * Constructs a new remote result location. (i.e node) The node represents a unique remote path
	 * from a connected remote system. This constructor is for locations whose remote path still
	 * needs to be resolved.
	 * 
	 * @param remotePath path to the results folder on the remote system
	 * @param name the name of the location node
	 */
	public RemoteResultLocation(String remotePath, String name, IResultContentProvider provider) {
		// This form starts as connecting and fires its event before the job is scheduled.
		// fRemotePath stays null until the job resolves it, so getPath returns this string until
		// then.
		super(remotePath, name, false, provider);
		fConnectionStatus = STATUS_CONNECTING;
		CCResultEventManager.getDefault().fireResultLocationEvent(
				new CCResultEvent(this, CCResultEvent.LOCATION_STATUS_CHANGED));
		resolveRemotePathInAJob(remotePath);
	}

	@Override
	public String getPath() {
		// Before resolution, or after refreshResults clears fRemotePath, this falls back to the
		// constructor's string. That string is what a later re-resolution uses.
		return fRemotePath != null ? fRemotePath.getAbsolutePathPlusConnection() : super.getPath();
	}

	/**
	 * Reports true while disconnected or unresolved. This lets refreshResults keep an offline
	 * location's results instead of treating the location as invalid and removing them.
	 */
	public boolean exists() {
		if (isConnected() && fRemotePath != null) {
			return fRemotePath.exists();
		}
		return true;
	}

	/**
	 * Returns the remote connection status for this location. The possible values are
	 * 
	 * <pre>
	 * STATUS_DISCONNECTED
	 * STATUS_CONNECTED
	 * STATUS_CONNECTING
	 * </pre>
	 * 
	 * 
	 * @return connection status of this location
	 */
	public int getConnectionStatus() {
		return fConnectionStatus;
	}

	/**
	 * Returns if the location is remotely connected
	 * 
	 * @return true if connected to remote system
	 */
	public boolean isConnected() {
		if (fConnectionStatus == STATUS_CONNECTED) {
			return true;
		}
		return false;
	}

	/**
	 * Registers this remote result location as a communication listener to the RSE systems plug-in.
	 * This is used to notify this location when the remote system this location belongs to
	 * disconnects or reconnects.
	 */
	private void registerCommunicationsListener() {
		// The flag keeps repeated resolutions (after reconnect or refresh) from adding this
		// listener twice. The cached subsystem is later used for removal and for the image host
		// lookup.
		if (fRemotePath != null && !fCommunicationsListenerAdded) {
			fRemoteFileSubSystem = fRemotePath.getParentRemoteFileSubSystem();
			fRemoteFileSubSystem.getConnectorService().addCommunicationsListener(this);
			fCommunicationsListenerAdded = true;
		}
	}

	/**
	 * Removes this location as a communications listener.
	 * 
	 * @see RemoteResultLocation#registerCommunicationsListener()
	 */
	private void removeCommunicationsListener() {
		// The subsystem is set only when the listener was added, so without it there is nothing to
		// remove.
		if (fRemoteFileSubSystem != null) {
			fRemoteFileSubSystem.getConnectorService().removeCommunicationsListener(this);
			fCommunicationsListenerAdded = false;
		}
	}

	/**
	 * Attempts to resolve the associated 'remotePath' to a remote file in a background job and
	 * updates the connection status of this location accordingly.
	 * 
	 * @param remotePath the path to resolve
	 */
	private void resolveRemotePathInAJob(final String remotePath) {
		Job resolveRemotePathJob = new Job(
				NLS.bind(Labels.RESOLVE_REMOTE_PATH, remotePath)) {
			protected IStatus run(IProgressMonitor monitor) {
				try {
					fRemotePath = CLRemoteUtilities.resolveRemotePath(remotePath, true);
					// Has no effect if resolution returned null. It runs before the status is set,
					// so the listener is in place once the location reads as connected.
					registerCommunicationsListener();
					if (fRemotePath != null) {
						fConnectionStatus = STATUS_CONNECTED;
					} else {
						fConnectionStatus = STATUS_DISCONNECTED;
					}
				} catch (RemoteException ex) {
					fConnectionStatus = STATUS_DISCONNECTED;
					setErrorMessage(ex.getMessage());
				}

				// Fires event 4 when still not connected and either no error was recorded or no
				// results are held. Otherwise it fires event 3, which includes a failed location
				// that still holds results.
				if ((!isConnected()) && (getErrorMessage() == null || getResults().size() <= 0)) {
					CCResultEventManager.getDefault().fireResultLocationEvent(
							new CCResultEvent(RemoteResultLocation.this, CCResultEvent.LOCATION_STATUS_CHANGED));
				} else {
					CCResultEventManager.getDefault().fireResultLocationEvent(
							new CCResultEvent(RemoteResultLocation.this, CCResultEvent.LOCATION_CONTENT_CHANGED));

				}
				return Status.OK_STATUS;
			}
		};
		resolveRemotePathJob.schedule();
	}

	/**
	 * This returns the IRemoteFile associated with the remote location.
	 * 
	 * @return IRemoteFile
	 */
	public IRemoteFile getRemoteFile() {
		return fRemotePath;
	}

	/**
	 * This method returns if this location is a remote location.
	 * 
	 * @return true
	 */
	public boolean isRemote() {
		return true;
	}

	/**
	 * A directory qualifies only if it directly contains a file whose name ends in
	 * .clcoveragedata, ignoring case. If listing fails, it does not qualify. A .zip file qualifies
	 * without its contents being checked.
	 */
	private boolean hasResultsToImport(IRemoteFile remoteFile) {
		// Return true if the remote file can be added as a compiled result to the results view.
		// Criteria is that the folder has a .clcoveragedata file or it is a zip file or the
		// file is a valid remote result.
		boolean validResult = false;
		IRemoteFileSubSystem subsystem = remoteFile.getParentRemoteFileSubSystem();
		if (remoteFile.isDirectory()) {
			try {
				IRemoteFile[] remoteFiles = subsystem.list(remoteFile, IFileService.FILE_TYPE_FILES,
						null);
				for (IRemoteFile subFile : remoteFiles) {
					if (subFile.getName().toLowerCase().endsWith(".clcoveragedata")) {
						validResult = true;
						break;
					}
				}

				return validResult;
			} catch (SystemMessageException e) {
			}
			return false;
		} else if (remoteFile.isFile()
				&& remoteFile.getName().toLowerCase().endsWith(".zip")) {
			return true;
		}
		return AlternateRemoteResults.hasResultsToImport(remoteFile);
	}

	/*
	 * @see IResultLocation#refreshResults()
	 */
	@Override
	public void refreshResults() {
		// Unresolved and not known to be offline: re-resolve in the background and clear the
		// error. The current results stay until the job finishes.
		if (fRemotePath == null && (fRemoteFileSubSystem == null || fRemoteFileSubSystem.isConnected())) {
			resolveRemotePathInAJob(getPath());
			setErrorMessage(null);
			return;
		} else if (exists() && getErrorMessage() == null) {
			// Disconnected: leave the current results untouched.
			if (!isConnected())
				return;

			// Get all of the children.
			IRemoteFileSubSystem subsystem = fRemotePath.getParentRemoteFileSubSystem();
			IRemoteFile[] remoteFiles = null;
			try {
				remoteFiles = subsystem.list(fRemotePath, IFileService.FILE_TYPE_FILES_AND_FOLDERS, null);
			} catch (SystemMessageException ex) {
				CCUtilities.log(ex);
			}
			// A failed listing or an empty folder also leaves the current results unchanged rather
			// than clearing them.
			if (remoteFiles == null || remoteFiles.length == 0)
				return;

			// Add all of the new results and remove the results that aren't in
			// new list.
			ArrayList<IResultAdapter> newResults = new ArrayList<IResultAdapter>();
			for (IRemoteFile remoteFile : remoteFiles) {
				if (remoteFile.isDirectory() || ((remoteFile.isFile()) && remoteFile.getName().toLowerCase().endsWith(".zip"))
						|| AlternateRemoteResults.isValidRemoteResult(remoteFile)) {
					String remoteFilePath = remoteFile.getAbsolutePathPlusConnection();
					// Existing adapters are reused by path so they keep their state. Only new
					// entries pay for hasResultsToImport, which lists directories over the
					// connection.
					IResultAdapter existingResult = findResult(remoteFilePath);
					if (existingResult != null) {
						newResults.add(existingResult);
					} else if (hasResultsToImport(remoteFile)) {
						IResultAdapter adapter = null;
						if (remoteFile.isDirectory()) {
							adapter = new RemoteResultAdapter(remoteFile);
						} else if (remoteFile.getName().toLowerCase()
								.endsWith(".zip")) {
							adapter = new RemoteZipResultAdapter(remoteFile);
						}
						else if (remoteFile.getName().toLowerCase().endsWith(".cczip")) {
							adapter = new RemoteZipResultAdapter(remoteFile);
						} else {
							adapter = AlternateRemoteResults.getResultAdapter(remoteFile);
						}
						if (adapter != null) {
							adapter.setResultLocation(this);
							newResults.add(adapter);
						}
					}
				}
			}
			// Clean up all removed results.
			for (IResultAdapter adapter : new ArrayList<IResultAdapter>(getResults())) {
				// Dropped results are cleaned up with false, so their data files are kept. This
				// happens before the list is replaced.
				if (!newResults.contains(adapter)) {
					removeResult(adapter);
				}
			}

			// Set the current list of results.
			for (IResultAdapter adapter : newResults) {
				addResult(adapter);
			}
			return;
		}
		// Reached when the location no longer exists or already has an error. An existing message
		// is kept. Clearing fRemotePath makes the next refresh re-resolve from the stored path.
		if (getErrorMessage() == null) {
			setErrorMessage(Labels.INVALID_RESULT_LOCATION_TITLE);
		}
		removeAllResults();
		fRemotePath = null;
	}

	/**
	 * Called when the communications state changes for this remote system.
	 */
	public void communicationsStateChange(CommunicationsEvent e) {
		// Mark the location as disconnected after a disconnect or a connection error.
		if (e.getState() == CommunicationsEvent.AFTER_DISCONNECT
				|| e.getState() == CommunicationsEvent.CONNECTION_ERROR) {
			// Only the status changes here; the results are kept. After reconnecting, the status
			// stays as it was until the resolution job sets it.
			fConnectionStatus = STATUS_DISCONNECTED;
			CCResultEventManager.getDefault().fireResultLocationEvent(
					new CCResultEvent(RemoteResultLocation.this, CCResultEvent.LOCATION_STATUS_CHANGED));
		}
		// Show the connecting state, then resolve the remote path once connected.
		else if (e.getState() == CommunicationsEvent.BEFORE_CONNECT) {
			fConnectionStatus = STATUS_CONNECTING;
			CCResultEventManager.getDefault().fireResultLocationEvent(
					new CCResultEvent(RemoteResultLocation.this, CCResultEvent.LOCATION_STATUS_CHANGED));
		} else if (e.getState() == CommunicationsEvent.AFTER_CONNECT) {
			resolveRemotePathInAJob(getPath());
		}
	}

	/**
	 * IRemoteResultLocation is a passive communications listener
	 */
	public boolean isPassiveCommunicationsListener() {
		return true;
	}

	/**
	 * Cleans up up any resources used by this location.
	 */
	@Override
	public void cleanup() {
		removeCommunicationsListener();
		if (fConnectedImage != null) {
			fConnectedImage.dispose();
			fConnectedImage = null;
		}
		if (fDisconnectedImage != null) {
			fDisconnectedImage.dispose();
			fDisconnectedImage = null;
		}
		super.cleanup();
	}

	/**
	 * Returns the image for this location.
	 * 
	 * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation#getImage()
	 */
	public Image getImage() {
		if (isConnected()) {
			return getConnectedImage();
		} else {
			return getDisconnectedImage();
		}
	}

	/**
	 * Each state caches its own Image built by the same host lookup. A null result is retried on
	 * the next call.
	 */
	private Image getConnectedImage() {
		if (fConnectedImage == null) {
			fConnectedImage = getImageInternal();
		}
		return fConnectedImage;
	}

	private Image getDisconnectedImage() {
		if (fDisconnectedImage == null) {
			fDisconnectedImage = getImageInternal();
		}
		return fDisconnectedImage;
	}

	private Image getImageInternal() {
		IHost host = null;
		if (fRemoteFileSubSystem != null) {
			host = fRemoteFileSubSystem.getHost();
		} else {
			// The path has the form <profile>.<connection>:<path>
			String remotePath = getPath();
			// Example: "prof.conn:/u/results" gives profile "prof" and connection "conn". The
			// first dot splits the name, and the colon is searched for only after it. A leading
			// dot yields no host.
			int dotIndex = remotePath.indexOf('.');
			if (dotIndex > 0) {
				String profileName = remotePath.substring(0, dotIndex);
				int colonIndex = remotePath.indexOf(':', dotIndex + 1);
				if (colonIndex > 0) {
					String connectionName = remotePath.substring(dotIndex + 1, colonIndex);
					ISystemRegistry registry = RSECorePlugin.getDefault().getSystemRegistry();
					ISystemProfile profile = registry.getSystemProfile(profileName);
					if (profile != null) {
						host = registry.getHost(profile, connectionName);
					}
				}
			}
		}
		if (host != null) {
			ISystemViewElementAdapter adapter = host
					.getAdapter(ISystemViewElementAdapter.class);
			if (adapter != null) {
				return adapter.getImageDescriptor(host).createImage();
			}
		}
		return null;
	}

	public boolean expandLocationOnRestart() {
		return false;
	}
	
	public String getColumnText(int column) {
		if (column == 1) {
			// The status column is blank while an error message is set.
			if (getErrorMessage() != null) {
				return ""; //$NON-NLS-1$
			}
			if (getConnectionStatus() == STATUS_CONNECTING) {
				return Labels.CONNECTING;
			} else if (getConnectionStatus() == STATUS_DISCONNECTED) {
				return Labels.DISCONNECTED;
			} else if (getConnectionStatus() == STATUS_CONNECTED) {
				return Labels.CONNECTED;
			}
		}
		return "";
	}
	
	/**
	 * A remote location is saved when the workbench stops and restored when it starts again.
	 */
	@Override
	public boolean isSaveRestoreable() {
		return true;
	}

	/**
	 * Saves the class of the content provider that restores this remote location.
	 */
	@Override
	protected void addSaveProperties(org.eclipse.ui.IMemento child) {
		if (getProvider() != null) {
			child.putString(MEMENTO_KEY_REMOTE_PROVIDER, getProvider().getClass().getName());
		}
	}

	public IResultAdapter findResult(String resultPath) {
		for (IResultAdapter adapter : getResults()) {
			// An exact result-path match wins. Otherwise a .clcoveragedata path is cut back to its
			// folder using the local File.separator and compared with the adapter's local path.
			// For example, "/r/run1/a.clcoveragedata" becomes "/r/run1".
			if (adapter.getResultPath() != null && adapter.getResultPath().equals(resultPath)) {
				return adapter;
			}
			if(adapter.getLocalPath()!= null ) {
				String localPath = adapter.getLocalPath();
				if (resultPath.endsWith(".clcoveragedata")) {
				int idx = resultPath.lastIndexOf(File.separator);
				String folderPath = idx > -1 ? resultPath.substring(0, idx) : resultPath;
				if(folderPath.equals(localPath)) {
					return adapter;
				}
				}
			}
		}
		return null;
	}

}
