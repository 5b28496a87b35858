package com.ibm.debug.pdt.codecoverage.internal.ui.view.rse;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IUtilitiesContentProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFileDialog;
import org.eclipse.rse.files.ui.dialogs.SystemRemoteFolderDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.rse.ui.SystemActionViewerFilter;
import org.eclipse.rse.ui.actions.SystemNewConnectionAction;
import org.eclipse.rse.ui.dialogs.SystemRemoteResourceDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides various data to the utility command dialogs and data validation on remote file systems.
 */
public class UtilitiesContentProvider implements IUtilitiesContentProvider {

	/**
	 * Returns a list of connections (in sorted order, with the local host first).
	 */
	@Override
	public List<String> getConnectionList() {
		ISystemRegistry reg = SystemStartHere.getSystemRegistry(); 
		if (reg == null) {
			// Without a registry, callers get an empty list that cannot be modified.
			return Collections.emptyList();
		}

		IHost host;
		String localhostName = null; 
		boolean isLocalFound = false;
		List<String> hostList = new ArrayList<String>();
		for(IHost host_ : reg.getHosts()) {
			host = host_;
			// Only the first local host is pulled out. Any further local hosts are sorted with the
			// rest.
			if (!isLocalFound && host.getSystemType().isLocal()) {
				localhostName = host.getAliasName();
				isLocalFound = true;
				continue;
			}
			
			hostList.add(host.getAliasName());
		}
		// The sort is case-sensitive. For example, hosts "zeta", "Local", "Beta" and "alpha" give
		// ["Local", "Beta", "alpha", "zeta"], because uppercase sorts before lowercase.
		Collections.sort(hostList);
		// The local host is inserted after sorting, so it stays first whatever its name.
		if(localhostName != null) hostList.add(0,localhostName);
		return hostList;
	}

	/**
	 * Opens a new RSE connection dialog.
	 */
	@Override
	public void openNewConnectionDialog(Shell shell) {
		SystemNewConnectionAction action = new SystemNewConnectionAction(shell, true, null);
		action.run();
	}

	/**
	 * Checks if a particular connection is connected.
	 */
	@SuppressWarnings("restriction")
	@Override
	public boolean isHostConnected(String connection) {
		IHost host = getHost(connection);
		if (host == null) {
			return false;
		}
		IConnectorService[] services = host.getConnectorServices();
		// The host counts as connected as soon as any connector service reports connected. A null
		// or empty array gives false.
		if(services != null) {
			for(IConnectorService s : services) { 
				if(s.isConnected()) {
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * A dialog is opened where the user can see the contents of the connection and can select a file or folder.
	 */
	@Override
	public String getLocationPath(Shell shell, String connection, boolean selectFile, boolean isDefaultLocation, String initialPath) throws Exception {
		IHost host = getHost(connection);
		if (host == null) {
			return null;
		}

		SystemRemoteResourceDialog dialog;
		if (selectFile) {
			dialog = new SystemRemoteFileDialog(shell);
			// Only the file dialog gets the extension filter; the folder dialog shows everything.
			SystemActionViewerFilter viewFilter = getSystemActionViewerFilter(isDefaultLocation);
			dialog.setCustomViewerFilter(viewFilter);
		} else {
			dialog = new SystemRemoteFolderDialog(shell);
		}
		
		// The dialog preselects the path only when it exists on the host; otherwise it opens with
		// no preselection.
		if (initialPath != null && initialPath.length() != 0) {
			IRemoteFileSubSystem sys = RemoteFileUtility.getFileSubSystem(host);
			if (sys != null) {
				IRemoteFile remoteFile = sys.getRemoteFileObject(initialPath, new NullProgressMonitor());
				if (remoteFile != null && remoteFile.exists()) {
					dialog.setPreSelection(remoteFile);
				}
			}
		}
		
		dialog.setDefaultSystemConnection(host, true);
		if(dialog.open() == Window.OK) { 
			Object selected = dialog.getSelectedObject();
			if (selected instanceof IRemoteFile) {
				return ((IRemoteFile)selected).getAbsolutePath();
			}
		}
		return null;
	}

	private IHost getHost(String hostAliasName) {
		IHost host_ = null;
		ISystemRegistry reg = SystemStartHere.getSystemRegistry();
		if (reg == null) {
			return null;
		}
		for (IHost h : reg.getHosts()) {
			// The match ignores case, and the first host in registry order wins. A null alias
			// matches nothing, so null is returned.
			if(h.getAliasName().equalsIgnoreCase(hostAliasName)) {
				host_ = h;
				break;
			}
		}
		
		return host_;
	}

	private SystemActionViewerFilter getSystemActionViewerFilter(boolean isDefaultLocation) {
		return new SystemActionViewerFilter () {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				return showElement(element, isDefaultLocation);
			}
		};
	}
	
	private boolean showElement (Object element, boolean isDefaultLocation) {
		
		if (element instanceof IFile) {
			IFile file = (IFile)element;
			return ResultViewImportExportUtils.isFileExtensionValid(file.getName(), isDefaultLocation);
		
		}
		
		if (element instanceof IRemoteFile) {
			
			IRemoteFile file = (IRemoteFile)element;
			if (file.isFile()) {
				return ResultViewImportExportUtils.isFileExtensionValid(file.getName(), isDefaultLocation);
			}
		}
		
		// Folders and other elements are always shown so the user can browse into them. Only files
		// are filtered by extension.
		return true;
	}
	
	/**
	 * Returns true if location exists on the given connection, which may be local or remote.
	 */
	@SuppressWarnings("restriction")
	@Override
	public boolean isValidLocation(String location, String Connection) {
		IHost host = getHost(Connection);
		if (host == null) {
			return false;
		}
		
		boolean isLocalHost = host.getSystemType().isLocal();
		if (isLocalHost) {
			// Local hosts are checked through java.io.File on this machine, not through RSE.
			return (new File(location)).exists();
		}  else {
			try {
				IRemoteFile file = remoteDir(host, location);
				return file == null ? false : file.exists();	
			} catch (SystemMessageException e) {
				return false;
			}
		}
	}
	
	/**
	 * Determines the location of a valid remote path along with host information.
	 */
	@Override
	public String determineLocationPath (String connection, String location) {
		String finalLocation = location;
		// Local or nonexistent locations are returned unchanged.
		if (isValidRemoteLocation(connection,location)) {				
			finalLocation = populateRemotePath(connection,location);
		}
		return finalLocation;
	}

	/**
	 * Returns true if location is a valid remote path.
	 */
	@SuppressWarnings("restriction")
	@Override
	public boolean isValidRemoteLocation(String connection, String location) {
		IHost host = getHost(connection);
		if (host == null) {
			return false;
		}
		
		boolean isLocalHost = host.getSystemType().isLocal(); 
		// A local host always gives false here, even when the path exists.
		if (!isLocalHost) {
			try {
				IRemoteFile file = remoteDir(host, location);
				return file.exists();
			} catch (SystemMessageException e) {
				// Do nothing
			}
		}
		return false;
	}

	/**
	 * This method is used to populate the remote path along with connection and host information.
	 */
	@Override
	public String populateRemotePath(String connection, String location) {
		IHost host = getHost(connection);
		
		ISystemRegistry reg = SystemStartHere.getSystemRegistry();
		
		if (host == null || reg == null) {
			return null;
		}
		
		IRemoteFile remoteDir = null;
		try {
			remoteDir = remoteDir(host, location);
		} catch (SystemMessageException e) {
			return null;
		}
		
		// Gives "<profile>.<host>:<absolute path>", for example profile "P1", host "sys1" and path
		// "/u/cov" give "P1.sys1:/u/cov". The profile comes from the local host's pool, not from
		// the target host.
		return reg.getLocalHost().getHostPool().getName() + "." + remoteDir.getHost() + ":" //$NON-NLS-1$ //$NON-NLS-2$
					+ remoteDir.getAbsolutePath();
	}

	/**
	 * Downloads the remote file and, for a result file, its other data files and source. Returns the downloaded file.
	 */
	@Override
	public IFile handleRemoteFile(String connection, String location) {
		IHost host = getHost(connection);
		if (host == null) {
			return null;
		}
		
		IRemoteFile remoteFile = null;
		try {
			remoteFile = remoteDir(host, location);
		} catch (SystemMessageException e) {
			return null;
		}
		
		IFile remoteTempFile = null;
		remoteTempFile = CLRemoteUtilities.downloadRemoteFile(remoteFile);
		
		//Download data files and source if the imported file is a result file
		String extension = remoteFile.getExtension();
		// Only a clcoveragedata file (any case) also pulls the other data files and the source
		// from its parent folder. Other files are downloaded alone.
		if (extension.equalsIgnoreCase("clcoveragedata")) { //$NON-NLS-1$
			CLRemoteUtilities.downloadOtherDataFiles(remoteFile); 
			CLRemoteUtilities.downloadSource(remoteFile.getParentRemoteFile()); 
		}
		
		return remoteTempFile;
	}

	/**
	 * Not supported; always returns null.
	 */
	@Override
	public IFolder getRemoteSourceFolder() {
		return null;
	}
	
	/**
	 * Not supported; always returns null.
	 */
	@Override
	public IFile[] getRemoteDataFiles() {
		return null;
	}

	/**
	 * This method is for uploading the local file to a remote system.
	 * @param localFilePath path to the local file
	 * @param targetPath the path on remote
	 * @param hostAliasName name of the host
	 */
	@Override
	public void uploadFileToRemoteSystem(String localFilePath, String targetPath, String hostAliasName) throws RemoteException {
		IHost host = getHost(hostAliasName);
		if (host == null) {
			throw new RemoteException(CCResultViewMessages.CRRDG9324);
		}
		
		try {
			IRemoteFile remoteDir = remoteDir(host, targetPath);
			CLRemoteUtilities.uploadFileRemote(localFilePath, remoteDir, host);
		} catch (SystemMessageException e) {
			throw new RemoteException(e);
		}
	}
	
	/**
	 * This method is for uploading the local folder to a remote system.
	 * @param localFolder folder name of local folder to upload
	 * @param targetFolder target path on remote system
	 * @param hostAliasName name of the host
	 * @throws DirectoryNotEmptyException if the target folder is not empty
	 */
	@Override
	public void uploadFolderToRemoteSystem(String localFolder, String targetFolder, String hostAliasName)
			throws RemoteException, DirectoryNotEmptyException {
		IHost host = getHost(hostAliasName);
		if (host == null) {
			throw new RemoteException(CCResultViewMessages.CRRDG9324);
		}
		
		IRemoteFileSubSystem rfs = RemoteFileUtility.getFileSubSystem(host);
		if (rfs == null) {
			throw new RemoteException(CCResultViewMessages.CRRDG9324);
		}
		
		// isLocationEmpty also returns false for a missing path or a plain file. So the top target
		// must already exist as an empty folder, or this exception is thrown.
		if (!isLocationEmpty(host.getAliasName(), targetFolder)) {
			throw new DirectoryNotEmptyException(CCResultViewMessages.CRRDG9323);
		}

		uploadFolder(Paths.get(localFolder), targetFolder, host, rfs);
	}

	private void uploadFolder(Path localFolder, String targetFolder, IHost host, IRemoteFileSubSystem rfs)
			throws RemoteException {
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(localFolder)) {
			IRemoteFile remoteSrcDir = remoteDir(host, targetFolder);

			// Only subfolders reached by recursion can be missing here. They are created before
			// their entries are uploaded into them.
			if (!remoteSrcDir.exists()) {
				remoteSrcDir = rfs.createFolder(remoteSrcDir, null);
			}

			for (Path entry : stream) {
				if (Files.isDirectory(entry)) {
					// Remote subfolder paths are always joined with "/", whatever the local
					// separator is.
					String destination = remoteSrcDir.getAbsolutePath() + "/" + entry.toFile().getName(); //$NON-NLS-1$
					uploadFolder(entry, destination, host, rfs);
					continue;
				}
				
				CLRemoteUtilities.uploadFileRemote(entry.toFile().getAbsolutePath(), remoteSrcDir, host);
			}
		} catch (IOException | SystemMessageException e) {
			// Any I/O or RSE failure stops the whole walk. Files uploaded before it stay on the
			// remote system.
			throw new RemoteException(e);
		}
	}

	/**
	 * Returns true if the file exists on the host.
	 */
	@SuppressWarnings("restriction")
	@Override
	public boolean isFileExists(String connection, String file) {
		IHost host = getHost(connection);
		if (host == null) {
			return false;
		}
		
		boolean isLocalHost = host.getSystemType().isLocal(); 
		if (isLocalHost ) {
			return (new File(file)).exists();
		} else {
			try {
				IRemoteFile remoteFile = remoteDir(host, file);
				return remoteFile == null ? false : remoteFile.exists();
			} catch (SystemMessageException e) {
				return false;		
			}
		}
	}
	
	private IRemoteFile remoteDir(IHost host, String string) throws SystemMessageException {
		IRemoteFileSubSystem fs = RemoteFileUtility.getFileSubSystem(host);
		return fs.getRemoteFileObject(string, new NullProgressMonitor());
	}

	/**
	 * Returns true if the specified path is a directory and that this directory is empty.
	 */
	@SuppressWarnings("restriction")
	@Override
	public boolean isLocationEmpty(String connection, String outputFile) {
		// Checking existence first makes a missing location count as not empty.
		if (!isValidLocation(outputFile, connection)) {
			return false;
		}

		IHost host = getHost(connection);
		if (host == null) {
			return false;
		}
		
		boolean isLocal = host.getSystemType().isLocal();
		if (isLocal) {
			File f = new File(outputFile);
			if (f.isDirectory()) {
				try (DirectoryStream<Path> directory = Files.newDirectoryStream(f.toPath())) {
					// The directory is empty when the stream has no first entry. Any failure
					// opening it counts as not empty.
					return !directory.iterator().hasNext();
				} catch (Exception e) {
					return false;
				}
			}
		} else {
			try {
				IRemoteFile remoteFile = remoteDir(host, outputFile);
				if (!remoteFile.isDirectory()) {
					return false;
				}
				
				IRemoteFileSubSystem fs = RemoteFileUtility.getFileSubSystem(host);
				IProgressMonitor monitor = new NullProgressMonitor();
				IRemoteFile[] contents = fs.list(remoteFile, monitor);
				// A null listing is treated the same as an empty one.
				if(contents == null || contents.length == 0) {
					return true;
				}
				return false;
			} catch (SystemMessageException e) {
				return false;
			}
		}
		
		// A local path that exists but is not a directory ends here as not empty.
		return false;
	}
}
