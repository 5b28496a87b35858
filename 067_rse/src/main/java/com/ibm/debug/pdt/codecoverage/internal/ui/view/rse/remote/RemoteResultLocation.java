package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.remote;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CLCoverageZipException;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.CLRemoteUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.RSECoveragePlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.view.rse.RemoteException;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeEvent;
import org.eclipse.rse.core.events.ISystemModelChangeEvents;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.graphics.Image;

/**
 * Represents a remote folder containing a collection of results.
 */
public class RemoteResultLocation extends AbstractRemoteResultLocation implements ICommunicationsListener, ISystemModelChangeListener {

	/**
	 * Set by the first constructor or by a resolve job. While it is null, isConnected() reports
	 * false and getPath() falls back to the stored path string.
	 */
	private IRemoteFile fRemotePath;
	/**
	 * Stays null when a restored path names no matching host or the host has no file subsystem;
	 * listener registration and getHostName() check for that.
	 */
	private IRemoteFileSubSystem fRemoteFileSubSystem;
	/**
	 * True only for locations built from a stored path string. The first refresh while
	 * disconnected clears it instead of connecting, so a restore does not open a connection by
	 * itself.
	 */
	private boolean fIsWorkbenchStartup;
	private Image fConnectedImage;
	private Image fDisconnectedImage;

	/**
	 * Job to swallow multiple connect requests.
	 */
	private class ConnectJob extends Job {
		
		RemoteResultLocation fSourceLocation;
		private String fConnectionName;  
		/**
		 * Creation time from System.nanoTime(); it is only compared between jobs to find the
		 * oldest, never read as a clock time.
		 */
		private long fTimestamp;
		
		/**
		 * Constructs and names the job after the given connection name.
		 * Later jobs for the same connection name wait for the oldest one instead of connecting again.
		 * Keeps track of the time stamp so that the oldest job can be found. 
		 * @param connectionName
		 */
		private ConnectJob(String connectionName, RemoteResultLocation sourceLocation) {
			// The name is only for display; jobs are grouped through belongsTo, which matches on
			// the connection name.
			super("Connecting to " + connectionName); //$NON-NLS-1$
			fConnectionName = connectionName;
			fSourceLocation = sourceLocation;
			fTimestamp = System.nanoTime();
		} 
		
		/*
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		protected IStatus run(IProgressMonitor monitor) {	
			// The match includes this job, so a job running alone sees a length of 1 and connects
			// directly.
			Job[] connectJobs = Job.getJobManager().find(fConnectionName);
			if (connectJobs.length > 1) {
				ConnectJob firstConnectJob = (ConnectJob) getFirstConnectJob(connectJobs);
				// Only the oldest job connects. The others join it and copy its outcome, so
				// several refreshes of one connection cause a single connect.
				if (firstConnectJob != this) {	
					try {
						// Wait for the other connect job to complete
						firstConnectJob.join();
						if (!firstConnectJob.getResult().isOK()) {
							fSourceLocation.setConnectionStatus(CONNECTION.DISCONNECTED);
							CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(fSourceLocation, CCResultEvent.LOCATION_STATUS_CHANGED));
							
							return Status.CANCEL_STATUS;
						}
						return Status.OK_STATUS;
					} catch (InterruptedException e) {
					}
				}
			}
			// Reached by the oldest job, by a lone job, or when waiting was interrupted; in that
			// last case this job connects itself.
			try {
				// This is the enclosing location's subsystem. With none resolved, the job ends as
				// cancelled without changing the status.
				if (fRemoteFileSubSystem != null) {
					fRemoteFileSubSystem.connect(new NullProgressMonitor(), false);
					return Status.OK_STATUS;
				}
			}
			catch (Exception e) {
				// Any connect failure marks the location disconnected before returning cancel, so
				// jobs waiting on this one see a non-OK result and do the same.
				fSourceLocation.setConnectionStatus(CONNECTION.DISCONNECTED);
				CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(fSourceLocation, CCResultEvent.LOCATION_STATUS_CHANGED));
				return Status.CANCEL_STATUS;
			}		
			
			return Status.CANCEL_STATUS;
		} 

		/**
		 * Returns the oldest connect job in the array of connect jobs.
		 * @param connectJobs
		 */
		private Job getFirstConnectJob(Job[] connectJobs) {
			// Returns null only for an empty array. Among several jobs it keeps the one with the
			// smallest time stamp, and on a tie the earlier array position.
			if (connectJobs.length == 1) {
				return connectJobs[0];
			} else if (connectJobs.length > 1) {
				Job firstJob = connectJobs[0];
				for (int i=1; i < connectJobs.length; i++) {
					if ((connectJobs[i] instanceof ConnectJob) && (((ConnectJob)connectJobs[i]).getTimeStamp() < ((ConnectJob)firstJob).getTimeStamp()))
						firstJob = connectJobs[i];
				} 
				return firstJob;
			}
			return null;
		}
		
		/*
		 * 
		 * @see org.eclipse.core.runtime.jobs.Job#belongsTo(java.lang.Object)
		 */
		public boolean belongsTo(Object family) {
			// The connection name is matched case-sensitively here, while the communications
			// listeners compare names ignoring case.
			return family.equals(fConnectionName);
		}
		
		/**
		 * Returns the time at which this job was created.
		 */
		public long getTimeStamp() {
			return fTimestamp;
		}
	}
	
	/**
	 * Starts a job that waits for the RSE connect job to complete. If the connect job fails, update the status
	 * of this result location.
	 */
	public void waitForConnectJobAndUpdateStatus() {
		Job waitForConnectAndUpdateStatusJob = new Job("Waiting to connect...") { //$NON-NLS-1$
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				//get the connect job
				Job connectJob = CLRemoteUtilities.getRSEViewConnectJob();
				// If no RSE view connect job is found, nothing is awaited and the status set on
				// BEFORE_CONNECT stays.
				if (connectJob != null) {
					try {
						connectJob.join();
						IStatus status = connectJob.getResult();
						// Only failure changes the status; success is picked up through the
						// AFTER_CONNECT communications event.
						if (!status.isOK()) {
							setConnectionStatus(CONNECTION.DISCONNECTED);
							CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(RemoteResultLocation.this, CCResultEvent.LOCATION_STATUS_CHANGED));
							return Status.CANCEL_STATUS;
						}
						
					} catch (InterruptedException e) {
						ResultsViewPlugin.log(e);
						return Status.CANCEL_STATUS;
					}
				}
				return Status.OK_STATUS;
			}
		};
		// A system job is not shown in the progress UI.
		waitForConnectAndUpdateStatusJob.setSystem(true);
		waitForConnectAndUpdateStatusJob.schedule();
	}
	
	/**
	 * Built from a live remote file. It starts connected and takes its subsystem from that file.
	 */
	public RemoteResultLocation(IRemoteFile remotePath, String name, IResultContentProvider provider) {	
		super(remotePath.getAbsolutePathPlusConnection(), name, false, provider);
		fRemotePath 			 = remotePath;
		fRemoteFileSubSystem	 = fRemotePath.getParentRemoteFileSubSystem();
		fIsWorkbenchStartup		 = false;
		// The status is set before the event fires so listeners read the new status.
		setConnectionStatus(CONNECTION.CONNECTED);
		CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(this, CCResultEvent.LOCATION_STATUS_CHANGED));		
		
		registerRSEListener();
	}
	
	/**
	 * Constructs a new result location based on the given path 
	 * @param remotePath
	 * @param name
	 * @param provider
	 */
	public RemoteResultLocation(String remotePath, String name, IResultContentProvider provider) {
		// Built from a stored path. fRemotePath stays null, so the location reads as disconnected
		// until a resolve job sets it.
		super(remotePath, name, false, provider);
		fPath					 = remotePath;
		fIsWorkbenchStartup      = true;
		// Must run before registerRSEListener; the communications listener can only be attached
		// once a subsystem has been found.
		resolveRemoteFileSystemFromPath(remotePath);
		setConnectionStatus(CONNECTION.DISCONNECTED);
		CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(this, CCResultEvent.LOCATION_STATUS_CHANGED));
		
		registerRSEListener();
	}
	
	/*
	 * Adds the RSE listeners when the object is created. Listens for communication and model changes.
	 */
	private void registerRSEListener() {
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		registry.addSystemModelChangeListener(this);
		if (fRemoteFileSubSystem != null) //can be null during workbench start up
		    fRemoteFileSubSystem.getConnectorService().addCommunicationsListener(this);	
	}
	
	/**
	 * Removes RSE listeners
	 */
	public void removeRSEListener() {
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		registry.removeSystemModelChangeListener(this);
		if (fRemoteFileSubSystem != null) //can be null during workbench start up
		    fRemoteFileSubSystem.getConnectorService().removeCommunicationsListener(this);		
	}
	
	/**
	 * Attempts to resolve a remote file system path from the given path. This is used
	 * if no IRemoteSubSystem is passed into the constructor from the RSE Remote Coverage View.
	 * If a path is restored from a persistence file, this method is invoked to resolve
	 * a remote file system, which is used to lookup the remote folder to poll for results.
	 *
	 */
	private void resolveRemoteFileSystemFromPath(String remotePath) {
		String profileName = CLRemoteUtilities.getProfileFromPath(remotePath);
		String connectionName = CLRemoteUtilities.getConnectionFromPath(remotePath);

		ISystemRegistry registry = RSECorePlugin.getDefault().getSystemRegistry();

		ISystemProfile profile = registry.getSystemProfile(profileName);

		IHost[] hosts = registry.getHostsByProfile(profile);

		// Get the pertinent IHost here
		IHost host = null;
		// There is no break, so when several aliases match ignoring case the last one wins.
		for (IHost h : hosts) {
			if (h.getAliasName().equalsIgnoreCase(connectionName)) {
				host = h;
			}
		}

		if (host != null) {
			fRemoteFileSubSystem = getRemoteFileSubSystemFromHost(host);
		}
	}
	
	/**
	 * Returns a sub system for the given host or null if one can't be found
	 * @param host
	 */
	private IRemoteFileSubSystem getRemoteFileSubSystemFromHost(IHost host) {
		ISubSystem[] subSystems = host.getSubSystems();
		for (ISubSystem subsystem : subSystems) {
			// The host's first file subsystem is used; any others are ignored.
			if (subsystem instanceof IRemoteFileSubSystem) {
				return (IRemoteFileSubSystem)subsystem;
			}
		}
		return null;
	}
	
	/*
	 * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation#getPath()
	 */
	public String getPath() {
		// The live remote file's path takes priority. The stored path, which a host rename
		// rewrites, is used only while fRemotePath is null.
		return fRemotePath != null ? fRemotePath.getAbsolutePathPlusConnection() : super.getPath();
	}
	
	/**
	 * Returns whether this result location exists. For remote, the result location is valid if the result initially did not resolve but
	 * still contains a valid path.
	 */
	public boolean exists() {
		// Without a connection or a resolved file the location counts as existing, so a
		// disconnected restored location is not flagged invalid in refreshResults.
		if (isConnected() && (fRemotePath != null)) {
            return fRemotePath.exists();
		}
		return true;
	}
			
	/**
	 * Fires a resolve remote path job (RSE can be slow sometimes)
	 * @param remotePath
	 */
	public void resolveRemotePathInAJob(final String remotePath) {
		Job resolveRemotePathJob = new Job(NLS.bind(Labels.RESOLVE_REMOTE_PATH, remotePath)) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {

				try {
					// The resolved file is written from the job thread. A null result leaves the
					// location disconnected.
					fRemotePath = CLRemoteUtilities.resolveRemotePath(remotePath, true, true);
					if (fRemotePath == null) {
						setConnectionStatus(CONNECTION.DISCONNECTED);
					}
				} catch (RemoteException ex) {
					// The error message stored here makes refreshResults treat the location as
					// invalid until the message is cleared; AFTER_DISCONNECT clears it.
					setConnectionStatus(CONNECTION.CONNECTION_ERROR);
					removeAllResults(); 
					setErrorMessage(ex.getMessage());
					CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(RemoteResultLocation.this, CCResultEvent.LOCATION_STATUS_CHANGED));
					return Status.CANCEL_STATUS;
				}

				if (!isConnected() && ( (getErrorMessage() == null) || (getNumberOfResults() <= 0) )) {
					CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(RemoteResultLocation.this, CCResultEvent.LOCATION_STATUS_CHANGED));	
				} else {
					CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(RemoteResultLocation.this, CCResultEvent.LOCATION_CONTENT_CHANGED));
				}

				return Status.OK_STATUS;
			}
		};
		
		resolveRemotePathJob.schedule();
	}
	
	public IRemoteFile getRemoteFile() {
		return fRemotePath;
	}
	
	/*
	 * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation#isRemote()
	 */
	public boolean isRemote() {
		return true;
	}

	/*
	 * Determines if the given file contains any results to import.
	 */
	private boolean hasResultsToImport(IRemoteFile remoteFile) {
		// A folder counts only if it directly holds a file ending in .clcoveragedata, in any case;
		// a failed listing counts as no results. A .zip file counts without being opened, and any
		// other file is judged by AlternateRemoteResults.
		IRemoteFileSubSystem subsystem = remoteFile.getParentRemoteFileSubSystem();
		if (remoteFile.isDirectory()) {
			try {
				// 1 lists files only
				IRemoteFile[] subFiles = subsystem.list(remoteFile, 1, null);
				for (IRemoteFile subFile: subFiles) {
					if (subFile.getName().toLowerCase().endsWith(".clcoveragedata")) { //$NON-NLS-1$
						return true;
					}
				}
			} catch (SystemMessageException e) {
			}
			return false;
		} else if (remoteFile.isFile() && remoteFile.getName().toLowerCase().endsWith(".zip")) { //$NON-NLS-1$
			return true;
		}
		return AlternateRemoteResults.hasResultsToImport(remoteFile);
	}

	/**
	 * Refresh methods for PDT result locations. Fires off jobs to complete operations
	 */
	public void refreshResults() {
		 // If the location is invalid, any existing error message is kept, otherwise a generic one
		 // is set. Dropping fRemotePath also makes isConnected() false.
		 if (!exists() || (getErrorMessage() != null)) {
			if (getErrorMessage() == null) {
				setErrorMessage(Labels.INVALID_RESULT_LOCATION_TITLE);
			}
			removeAllResults();
			fRemotePath = null;
		 } else {
			 if (!isConnected()) {
				 // The first refresh after a restore skips connecting. Later ones schedule a
				 // ConnectJob, and these are merged per connection.
				 if (fIsWorkbenchStartup) {
					 fIsWorkbenchStartup = false;
				 } else {  
					 connect();
				 }
			 } else {
             // Being connected implies fRemotePath is non-null, because isConnected() checks it.
             IRemoteFileSubSystem subsystem = fRemotePath.getParentRemoteFileSubSystem();
				IRemoteFile[] remoteFiles = null;
				try {
					// 0 lists files and folders
					remoteFiles = subsystem.list(fRemotePath, 0, null);
				} catch (SystemMessageException ex) {
					RSECoveragePlugin.log(ex);
				}

				// Create a list of results to remove if they no longer exist
				List<IResultAdapter> currentList = new ArrayList<IResultAdapter>();
				currentList.addAll(getResults());
				// A failed listing becomes an empty array, so every current result is removed
				// below.
				if (remoteFiles == null) {
					remoteFiles = new IRemoteFile[0];
				}
			
				for (IRemoteFile remoteFile : remoteFiles) {
					// Only folders, .zip files and entries accepted by AlternateRemoteResults are
					// candidates. .cczip and .ccresult files pass only through that last check.
					if (remoteFile.isDirectory() || (remoteFile.isFile() && remoteFile.getName().toLowerCase().endsWith(".zip")) || AlternateRemoteResults.isValidRemoteResult(remoteFile)) { //$NON-NLS-1$
						String remoteFilePath = remoteFile.getAbsolutePathPlusConnection();
						// Results are matched by their path plus connection. Each one found is
						// taken off currentList, so only results that have vanished are removed at
						// the end.
						IResultAdapter existingResult = findResult(remoteFilePath);
						if (existingResult != null) {
							// Already have it, remove from the list so we don't lose it.
							currentList.remove(existingResult);
						} else {
							// Not already imported, make sure there is result data
							if (hasResultsToImport(remoteFile)) {
								// Valid result
								IResultAdapter adapter = null;
								if (remoteFile.isDirectory()) {
									adapter = new RemoteResultAdapter(remoteFile);
								} else	if (remoteFile.getName().toLowerCase().endsWith(".zip")) { //$NON-NLS-1$
									adapter = new RemoteZipResultAdapter(remoteFile);
								} else	if (remoteFile.getName().toLowerCase().endsWith(".cczip")) { //$NON-NLS-1$
									adapter = new RemoteZipResultAdapter(remoteFile);
								} else	if (remoteFile.getName().toLowerCase().endsWith(".ccresult")) { //$NON-NLS-1$
									adapter = new RemoteZipResultAdapter(remoteFile);
								} else {
									adapter = AlternateRemoteResults.getResultAdapter(remoteFile);
								}
								if	(adapter != null) {
									addResult(adapter);
								}
							}
						}
					}
				}
	
				// Remove lost results
            for (IResultAdapter result : currentList) {
                removeResult(result);
            }
			 }
		 }
	}
		
	/**
	 * Connect to the Remote connection during a restore from a persistence file.
	 */
	private void connect() {
		// The connection name comes from the path, so this works for restored locations with no
		// resolved subsystem. It is also the family key that merges the connect jobs.
		String connectionName = CLRemoteUtilities.getConnectionFromPath(getPath());

		ConnectJob connectJob = new ConnectJob(connectionName, this);
		connectJob.schedule();
	}

	/**
	 * Return the image for this remote result location. The icon will be different if we are connected or disconnected
	 * returns The image to use for this result location
	 */
	public Image getImage() {
		if(isConnected()) {
			return getConnectedImage();
		} else {
			return getDisconnectedImage();
		}
	}
	
	/**
	 * Return the img to use, constructing it if necessary
	 */
	private Image getConnectedImage() {
		// Created on first use and kept; getImageInternal allocates a new Image on every call.
		if(fConnectedImage == null) {
			fConnectedImage = getImageInternal();
		}
		return fConnectedImage;
	}
	
	/**
	 * Return the img to use, constructing it if necessary
	 */
	private Image getDisconnectedImage() {
		if(fDisconnectedImage == null) {
			fDisconnectedImage = getImageInternal(); 
		}
		return fDisconnectedImage;
	}
	
	/**
	 * Return the icon from the RSE IHost object
	 */
	private Image getImageInternal() {
		IHost host = null;
		if (fRemoteFileSubSystem != null) {
			host = fRemoteFileSubSystem.getHost();
		} else {
			//try to get the host via the path
			String remotePath = getPath();
			//pull out the profile
			int dotIndex = remotePath.indexOf('.');
			if (dotIndex > 0) { // 0 would mean no profile name
				String profileName = remotePath.substring(0, dotIndex);
				//pull out the connection
				//found profile. check to see if we can find the connection
				int colonIndex = remotePath.indexOf(':', dotIndex+1);
				if (colonIndex > 0) {
					String connectionName = remotePath.substring(dotIndex+1, colonIndex);	     

					ISystemRegistry registry = RSECorePlugin.getDefault().getSystemRegistry();

					ISystemProfile profile = registry.getSystemProfile(profileName);

					if (profile != null) {
						host = registry.getHost(profile, connectionName);
					}
				}
			}
		}
		if (host != null) {
			ISystemViewElementAdapter adapter = host.getAdapter(ISystemViewElementAdapter.class);

			if (adapter != null) {
				return adapter.getImageDescriptor(host).createImage();
			}
		}
		return null;
	}
	
	/*
	 * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation#findResult(java.lang.String)
	 */
	public IResultAdapter findResult(String resultPath) {
		List<IResultAdapter> results = getResults();
        for (IResultAdapter adapter : results) {
            String adapterResultPath = null;
            // Don't want to set the result path here when we are simply searching for the result
            if (adapter instanceof RemoteZipResultAdapter) {
                adapterResultPath = ((RemoteZipResultAdapter) adapter).getResultPath(false);
            } else {
                adapterResultPath = adapter.getResultPath();
            }
            if ((adapterResultPath != null) && adapterResultPath.equals(resultPath)) {
                return adapter;
            } else if (adapter.getLocalPath() != null) {
                String localPath = adapter.getLocalPath();
                // For a .clcoveragedata path, the last name component is cut off using the
                // platform separator. The trimmed value is kept separately, so adapters checked
                // after this one are still compared against the full path first.
                if (resultPath.endsWith(".clcoveragedata")) { //$NON-NLS-1$
                    int idx = resultPath.lastIndexOf(File.separator);
                    String trimmedPath = idx > -1 ? resultPath.substring(0, idx) : resultPath;

                    if (trimmedPath.equals(localPath)) {
                        return adapter;
                    }
                }
            }
        }
		return null;
	}	
	
	/*
	 * This method is invoked when a coverage file is found in the plug-in ui initiated import.
	 * Uploads the zip file into the root directory of this result location.
	 */
	public void importResultToLocation(File dataFile) throws CLCoverageZipException {
				
		// When not connected, the import does nothing and throws nothing.
		if (isConnected()) {
			try {
				IRemoteFile remoteDir = getRemoteFile();
				IRemoteFileSubSystem subsystem = remoteDir.getParentRemoteFileSubSystem();
				
				CLRemoteUtilities.uploadFileRemote(dataFile.getAbsolutePath(), remoteDir, subsystem.getHost());				
			} catch (Exception e) {
				// Any upload failure is wrapped in a CLCoverageZipException.
				throw new CLCoverageZipException(e);
			}		
		}
	}

	/*
	 * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultLocation#isSaveRestoreable()
	 */
	public boolean isSaveRestoreable() {
		return true;
	}	
	
	/*
	 * @see com.ibm.debug.pdt.codecoverage.ui.resultsview.internal.AbstractRemoteResultLocation#isConnected()
	 */
	public boolean isConnected() {
		// A null remote file forces false whatever status was stored.
		return fRemotePath == null ? false : super.isConnected();
	}

	
	/**
	 * Returns the connection name (pertinent information from the path)
	 */
	public String getConnectionName() {
		return CLRemoteUtilities.getConnectionFromPath(getPath());
	}
	
	/**
	 * Returns the name of the host that this location is located on
	 */
	public String getHostName() {
		if (fRemoteFileSubSystem != null) {
			return fRemoteFileSubSystem.getConnectorService().getHostName();
		}
		return null;
	}
	
	public void systemModelResourceChanged(ISystemModelChangeEvent event) {
		if (event.getResource() instanceof  Host) {
			String connectionName = ((Host)event.getResource()).getName();
			String hostName = ((Host)event.getResource()).getHostName();
			// 2 is a removed resource
			if (event.getEventType() == ISystemModelChangeEvents.SYSTEM_RESOURCE_REMOVED) {
				// Listeners are removed before the event fires, so this location stops receiving
				// RSE events.
				if (connectionName.equalsIgnoreCase(getConnectionName())) {
					//remove connection
					removeRSEListener();
					CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(this, CCResultEvent.LOCATION_DELETED));
				} 
			// 8 is a renamed resource
			} else if (event.getEventType() == ISystemModelChangeEvents.SYSTEM_RESOURCE_RENAMED){
				// A rename is matched by host name, not by connection name.
				if (hostName.equalsIgnoreCase(getHostName())) {
					String newName = ((Host)event.getResource()).getName();
					//string replace the path with the new name
					String remotePath = getPath();
					String oldName = event.getOldName();
					//If path still has old name, name it with new
					if (CLRemoteUtilities.getConnectionFromPath(remotePath).equalsIgnoreCase(oldName)) {
						// Only the connection part between the profile and the colon is changed.
						// For example, "P.old:/old/x" renamed to "new" becomes "P.new:/old/x".
						int colonIndex = remotePath.indexOf(IRemoteFile.CONNECTION_DELIMITER);
						int dotIndex = remotePath.substring(0, colonIndex).indexOf('.');
						remotePath = remotePath.substring(0, dotIndex + 1) + newName + remotePath.substring(colonIndex);
					}
					fPath = remotePath;
					CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(this, CCResultEvent.RESULT_PATH_CHANGED));
				}
			} 
		} 			
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.core.subsystems.ICommunicationsListener#communicationsStateChange(org.eclipse.rse.core.subsystems.CommunicationsEvent)
	 */
	public void communicationsStateChange(CommunicationsEvent event) {
		// Events arrive from every connection. AFTER_CONNECT and AFTER_DISCONNECT are filtered by
		// name, but BEFORE_CONNECT marks this location connecting whichever connection fired it.
		String connectionName = event.getSystem().getHost().getAliasName();
		if (event.getState() == CommunicationsEvent.AFTER_CONNECT) {
			//check for name
			if (connectionName.equalsIgnoreCase(getConnectionName())) {
				setConnectionStatus(CONNECTION.CONNECTED);
				CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(this, CCResultEvent.LOCATION_STATUS_CHANGED));		
				// The remote path is resolved in a job because fRemotePath is not yet set after a
				// connect.
				resolveRemotePathInAJob(getPath());
			}
		} else if (event.getState() == CommunicationsEvent.AFTER_DISCONNECT) {
			if (connectionName.equalsIgnoreCase(getConnectionName())) {
				setConnectionStatus(CONNECTION.DISCONNECTED);
				//remove all results
				setErrorMessage(null);
				removeAllResults();
			}
		} else if (event.getState() == CommunicationsEvent.BEFORE_CONNECT) {
			setConnectionStatus(CONNECTION.CONNECTING);
			CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(this, CCResultEvent.LOCATION_STATUS_CHANGED));		

			//wait for the RSE view connect job and update the status if it fails
			waitForConnectJobAndUpdateStatus();			
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.core.subsystems.ICommunicationsListener#isPassiveCommunicationsListener()
	 */
	public boolean isPassiveCommunicationsListener() {
		return true;
	}

}
