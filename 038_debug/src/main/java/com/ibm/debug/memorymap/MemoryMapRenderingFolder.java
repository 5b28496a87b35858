/*
 * Provides a rendering-type entry that stands for a folder of memory map XML files rather than a
 * single file. createRendering opens a browse dialog: the remote browse delegate when one exists,
 * otherwise a local SWT file dialog. It builds a rendering for the chosen file, saves the chosen
 * folder and connection to preferences, and adds the file to the binding provider's recent list.
 * The fNeedsRefresh flag links the dialog to updateFileList, which rebuilds the cached list of XML
 * paths from the local folder or the remote file manager. Listing failures are shown in an error
 * dialog scheduled on the UI thread.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;
import com.ibm.debug.pdt.rsecommon.IBrowseDialogDelegate;
import com.ibm.debug.pdt.rsecommon.IRemoteFileMgr;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;
import com.ibm.debug.pdt.rsecommon.RSELabels;
import com.ibm.debug.pdt.rsecommon.RSEMessages;
import com.ibm.debug.pdt.rsecommon.RSEUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

@SuppressWarnings("restriction")
public class MemoryMapRenderingFolder extends MemoryMapRenderingFile {
	
	/**
	 * Cached paths of the XML files found in the folder. It stays empty until updateFileList runs
	 * and after any failed listing.
	 */
	private String[] fDirectoryContents;
	/**
	 * True when fDirectoryContents may no longer match the folder. It is set by the constructor,
	 * by setNewDirectory and by each browse, and cleared by updateFileList.
	 */
	private boolean fNeedsRefresh;
	private MemoryMapBindingProvider fBindingProvider;

	public MemoryMapRenderingFolder(String file, MemoryMapBindingProvider provider) {
		super(file);
		// A fixed label replaces the name derived from the path, so getName, getRenderingId and
		// getLayoutHeader all return this label.
		fName = MemoryMapLabels.memory_map_directory_option;
		fDirectoryContents = new String[0];
		fNeedsRefresh = true;
		fBindingProvider = provider;
	}
	
	/**
	 * Clears the cached list and the remote profile and connection but leaves the remote flag as
	 * it was. The next updateFileList rebuilds the list for the new path.
	 */
	public void setNewDirectory(String newDirectory) {
		fFileName = newDirectory;
		fNeedsRefresh = true;
		fDirectoryContents = new String[0];
		
		fProfile = null;
		fConnection = null;
	}
	
	/**
	 * Returns null when the user cancels. openBrowseDialog sets fNeedsRefresh on every path that
	 * returns normally, so the list is rebuilt and the provider's bindings marked stale even after
	 * a cancel.
	 */
	public IMemoryRendering createRendering() throws CoreException {
		AbstractMemoryMapRendering rendering = null;
		
		rendering = openBrowseDialog();
		
		if (fNeedsRefresh) {
			updateFileList();
			fBindingProvider.markBindingsAsStale();
		}
		return rendering;
	}
	
	public void updateFileList() {
		// The flag is cleared before listing, so a folder that fails to list is not tried again
		// until something sets the flag anew.
		if (fNeedsRefresh) {
			fNeedsRefresh = false;
			
			// Initialize directory contents
			fDirectoryContents = new String[0];
								
			try{
				if(!isRemote()){
					getLocalFileList();
				} else {
					getRemoteFileList();
				}
			} catch(DebugException e) {				
				// The error is shown through a UIJob so that the dialog opens on the UI thread
				// whichever thread called updateFileList.
				UIJob job = new UIJob(RSELabels.GenericError) {
					@Override
					public IStatus runInUIThread(IProgressMonitor monitor) {
						String title = NLS.bind(RSEMessages.ErrorListingDirectory, fFileName);
						MessageDialog.openError(getDisplay().getActiveShell(), title, e.getStatus().getMessage());
						return Status.OK_STATUS;
					}
				};
				job.schedule();
			}		
		}		
	}
	
	public String[] getDirectoryContents() {		
		return fDirectoryContents;				
	}
	
	/**
	 * Profile and connection come from the plugin preferences, not the fields, so this lists the
	 * location last saved there, keeping only ".xml" entries. With no manager, the entry falls
	 * back to the default local location and saves that to preferences without throwing, leaving
	 * the list empty.
	 */
	private void getRemoteFileList() throws DebugException {		
		IRemoteFileMgr mgr = RSECommonPlugin.getRemoteFileMgr();
		if (mgr != null) {
			String profile = MemoryMapPlugin.getInstance().getPreferenceStore().getString("com.ibm.debug.memorymap.profile_name"); //$NON-NLS-1$
			String con = MemoryMapPlugin.getInstance().getPreferenceStore().getString("com.ibmm.debug.memorymap.conn_name"); //$NON-NLS-1$
			try {	
				fDirectoryContents = mgr.getRemoteFileContents(profile, con, fFileName, ".xml"); //$NON-NLS-1$
			}
			catch (Exception e) {
				throw new DebugException(new Status(IStatus.ERROR,"com.ibm.debug.memorymap", 0, e.getMessage(), null)); //$NON-NLS-1$
			}
		}
		else {
			StringBuffer message = new StringBuffer(NLS.bind(RSEMessages.ErrorListingDirectory, fFileName));
			message.append("\n").append(NLS.bind(RSEMessages.RequiredPluginNotFound,"com.ibm.debug.pdt.remotebrowse")); //$NON-NLS-1$ //$NON-NLS-2$
			fIsRemote = false;
			fProfile = null;
			fConnection = null;
			fFileName = MemoryMapUtils.getDefaultMapLocation();
			savePreferences(null, null, false, fFileName);
		}	
	}
	
	/**
	 * The filter collects accepted absolute paths into a list as a side effect, and the array
	 * returned by listFiles is not used. If the path is not a readable directory, listFiles yields
	 * nothing and the list stays empty. The ".xml" match is case-sensitive.
	 */
	private void getLocalFileList() throws DebugException {
		File fileObject = new File(fFileName);
		
		final ArrayList<String> directoryContents = new ArrayList<String>();
		FileFilter filter = new FileFilter() {
			@Override
			public boolean accept(File childFileOrFolder) {
				boolean acceptFile = childFileOrFolder.isFile() && childFileOrFolder.getAbsolutePath().endsWith(".xml"); //$NON-NLS-1$
				if (acceptFile) {
					directoryContents.add(childFileOrFolder.getAbsolutePath());
				}
				return acceptFile;
			}
		};
		
		try{
			fileObject.listFiles(filter);
			fDirectoryContents = directoryContents.toArray(new String[0]);
		} catch (SecurityException e) {
			// The user may not have permission to access the directory
			throw new DebugException(new Status(IStatus.ERROR,"com.ibm.debug.memorymap", 0, e.getMessage(), null)); //$NON-NLS-1$
		}
	}
	
	private AbstractMemoryMapRendering openBrowseDialog() throws DebugException {			
		IBrowseDialogDelegate dialog = RSECommonPlugin.getRemoteBrowseDialog();
		String mappingFile = null;
		String encoding = null;
		if (dialog != null) {
			// The dialog opens at the current location and is told whether the listing is stale.
			dialog.setInitialSelection(fProfile, fConnection, fFileName, fNeedsRefresh);
			if (dialog.open(false, new String[] {"xml"}) == Window.OK) { //$NON-NLS-1$
				// Local temporary copy of the selected file; null means nothing usable was chosen,
				// and the location fields are then left unchanged.
				mappingFile = dialog.getTempFileForSelection();
				if (mappingFile != null) {
					HashMap<String, Object> newPreferenceInfo = dialog.getSelectionInfo();
					IRemoteFileMgr fileManager = dialog.getFileManager();
					
					// Copy required external files
					fileManager.copyRequiredExternalFiles(dialog.getSelectedFile(), mappingFile);
					// The stored directory is reduced to its folder name before it becomes
					// fFileName.
					String remoteFolderName = MemoryMapUtils.getFolderName((String)newPreferenceInfo.get(RSEUtils.DIRECTORY));
					
					fProfile = (String) newPreferenceInfo.get(RSEUtils.PROFILE);
					fConnection = (String) newPreferenceInfo.get(RSEUtils.CONNECTION);
					fFileName = remoteFolderName;
					
					fIsRemote = (Boolean) newPreferenceInfo.get("is_remote"); //$NON-NLS-1$
					
					encoding = fileManager.getSystemEncoding(fProfile, fConnection, fFileName);
				}
				
				// Local selections are always read as ISO-8859-1, replacing any encoding the file
				// manager reported.
				if (!fIsRemote) {
					encoding = "ISO-8859-1"; //$NON-NLS-1$
				}
			}
		}
		else {
			// A remote entry with no browse delegate is reset to the default local location before
			// the local dialog opens there.
			if (isRemote()) {
				// If remote browse plugin not found, open dialog with error message and
				// show local file dialog next.
				String message = NLS.bind(RSEMessages.RequiredPluginNotFound, "com.ibm.debug.pdt.remotebrowse");  //$NON-NLS-1$
				fProfile = null;
				fConnection = null;
				fFileName = MemoryMapUtils.getDefaultMapLocation();
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
						RSELabels.GenericError, message.toString());
			}
			
			// Show local files
			FileDialog fileDialog = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.NONE);
			fileDialog.setFilterPath(fFileName);
			fileDialog.setFilterExtensions(new String[] {"*.xml"}); //$NON-NLS-1$
			// A chosen local file makes the entry local, with its folder as the new location; on
			// cancel the fields are kept.
			if ((mappingFile = fileDialog.open()) != null) {
				fFileName = MemoryMapUtils.getFolderName(mappingFile);
				fConnection = null;
				fProfile = null;
				fIsRemote = false;
			}
			encoding = "ISO-8859-1"; //$NON-NLS-1$
		}
		
		// Set before the cancel check so createRendering refreshes the list in every case that
		// returns normally.
		fNeedsRefresh = true;
		
		if (mappingFile == null) {
			return null;
		}
		
		// Save values for profile, system connection and folder in the preference store
		savePreferences(fProfile, fConnection, fIsRemote, fFileName);
					
		// The memento records the full path of the chosen file, not the folder, so the recent list
		// points at that file.
		fBindingProvider.updateRecentlySelectedMappingFilesList(new Memento(fProfile, fConnection, fIsRemote, mappingFile));
		// The rendering id is the file-name part of the chosen path, not this folder entry's
		// label.
		AbstractMemoryMapRendering memoryMapRendering = new MemoryMapRendering(MemoryMapUtils.getFileName(mappingFile), new File(mappingFile));
		memoryMapRendering.setEncoding(encoding);

		return memoryMapRendering;
	}
	
	/**
	 * Null profile or connection is stored as an empty string. These are the keys that setRemote
	 * and getRemoteFileList read.
	 */
	private void savePreferences(String profile, String connection, boolean isRemote, String fileName) {		
		IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
		store.setValue("com.ibm.debug.memorymap.profile_name", profile == null ? "" : profile); //$NON-NLS-1$ //$NON-NLS-2$
		store.setValue("com.ibmm.debug.memorymap.conn_name", connection == null ? "" : connection); //$NON-NLS-1$ //$NON-NLS-2$
		store.setValue("map_location_is_remote", isRemote); //$NON-NLS-1$
		store.setValue("com.ibm.debug.memorymap.memoryMapLocation", fileName); //$NON-NLS-1$
	}

	/**
	 * Gives 100, one below the single-file entries' 101.
	 */
	public int getOrdinal() {
		return super.getOrdinal() - 1;
	}
}
