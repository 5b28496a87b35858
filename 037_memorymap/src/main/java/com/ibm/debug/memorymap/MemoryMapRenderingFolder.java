/*
 * Lets the user pick an XML mapping file through a remote browse dialog or, when that is not
 * available, a local file dialog, instead of opening one fixed file, and keeps a list of the .xml
 * files in the last chosen folder. createRendering runs the dialog, which stores the chosen folder
 * in the inherited fields and the plugin preference store. When the list is marked stale,
 * createRendering then refreshes it and tells the binding provider its bindings are stale. The
 * fNeedsRefresh flag ties these steps together: setNewDirectory and each dialog run set it, and
 * updateFileList clears it before listing the folder locally or remotely.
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
import org.eclipse.ui.progress.UIJob;

public class MemoryMapRenderingFolder extends MemoryMapRenderingFile {
	
	/**
	 * Used without a null check in createRendering and openBrowseDialog, so it must be non-null
	 * before a rendering is created.
	 */
	private MemoryMapBindingProvider fBindingProvider;
	/**
	 * Paths of the .xml files in the folder named by fFileName; this is an empty array, not null,
	 * before the first listing and after a failed one.
	 */
	private String[] fDirectoryContents;
	/**
	 * True while fDirectoryContents may not match fFileName; it starts true so the first
	 * updateFileList call lists the folder.
	 */
	private boolean fNeedsRefresh;
	
	public MemoryMapRenderingFolder( String file, MemoryMapBindingProvider provider) {
		super( file );
		// Replaces the name computed by super from the path, so getName and getRenderingId return
		// the directory-option label.
		this.fName = MemoryMapLabels.memory_map_directory_option;
		fDirectoryContents = new String[]{};
		fNeedsRefresh = true;
		fBindingProvider = provider;
	}
	
	/**
	 * Set a new starting directory and mark the file list as
	 * needing a refresh.
	 * @param newDirectory the new directory to list
	 */
	public void setNewDirectory( String newDirectory )
	{
		// In this subclass fFileName holds a folder path rather than a mapping file.
		fFileName = newDirectory;
		fNeedsRefresh = true;
		fDirectoryContents = new String[]{};
		fProfile = null;
		fConnection = null;
	}
	
	public IMemoryRendering createRendering() throws CoreException
	{
		AbstractMemoryMapRendering rendering = null;
		
		// Returns null when the user cancels, and that null is passed straight back; every normal
		// return also sets fNeedsRefresh, so the check below passes and lists whatever folder was
		// just chosen.
		rendering = openBrowseDialog();
		
		if( fNeedsRefresh )
		{
			updateFileList();
			// Done only after the list is rebuilt, so the provider sees the new contents.
			fBindingProvider.markBindingsAsStale();
		}
		
		return rendering;
	}
	
	public void updateFileList() {
		if( fNeedsRefresh )
		{
			// Cleared before listing, so a failure leaves an empty list and is not retried until
			// the flag is set again.
			fNeedsRefresh = false;
			fDirectoryContents = new String[]{};
			try
			{
				if( isRemote() == false )
				{
					getLocalFileList();
				}
				else
				{
					getRemoteFileList();
				}
			}
			catch( final DebugException e ) 
			{
				// The error is shown through a UIJob so the message dialog opens on the UI thread,
				// whichever thread called this method.
				UIJob job = new UIJob( RSELabels.GenericError ){
					public IStatus runInUIThread( IProgressMonitor monitor ) {
						String title = NLS.bind( RSEMessages.ErrorListingDirectory, fFileName );
						MessageDialog.openError( getDisplay().getActiveShell(), title, e.getStatus().getMessage() );
						return Status.OK_STATUS;
					}
				};
				job.schedule();
			}
		}	
	}
	
	public String[] getDirectoryContents() {
		// Returns the internal array itself, not a copy.
		return fDirectoryContents;
	}
	
	private void getRemoteFileList() throws DebugException {
		IRemoteFileMgr mgr = RSECommonPlugin.getRemoteFileMgr();
		if( mgr != null )
		{
			// Profile and connection are read from the preference store, not from fProfile and
			// fConnection; the keys must match those written in savePreferences.
			String profile = MemoryMapPlugin.getInstance().getPreferenceStore().getString( "com.ibm.debug.memorymap.profile_name" ); //$NON-NLS-1$
			String con = MemoryMapPlugin.getInstance().getPreferenceStore().getString( "com.ibmm.debug.memorymap.conn_name" ); //$NON-NLS-1$
			try{
				// Only entries with the .xml extension are requested.
				fDirectoryContents = mgr.getRemoteFileContents( profile, con, fFileName, ".xml" ); //$NON-NLS-1$
			}catch(Exception e){
				throw new DebugException( new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 0, e.getMessage(), null) ); //$NON-NLS-1$
			}
		}
		else
		{
			StringBuffer message = new StringBuffer( NLS.bind( RSEMessages.ErrorListingDirectory,
					fFileName  ) );
			message.append( "\n" ).append( NLS.bind( RSEMessages.RequiredPluginNotFound, //$NON-NLS-1$
					"com.ibm.debug.pdt.remotebrowse" ) ); //$NON-NLS-1$
			// Without the remote file manager the location falls back to the default local map
			// folder and is saved, so later runs start locally; this call's list stays empty
			// because fNeedsRefresh was already cleared.
			fIsRemote = false;
			fProfile = null;
			fConnection = null;
			fFileName = MemoryMapUtils.getDefaultMapLocation();
			savePreferences( null, null, false, fFileName );
		}
	}

	private void getLocalFileList() throws DebugException {
		File fileObject = new File( fFileName );
		final ArrayList<String> directoryContents = new ArrayList<String>();
		
		FileFilter filter = new FileFilter(){
			public boolean accept(File childFileOrFolder) {
				// Accepts only regular files whose absolute path ends in ".xml", which is
				// case-sensitive, and collects each path as a side effect.
				boolean acceptFile = childFileOrFolder.isFile()
				&& childFileOrFolder.getAbsolutePath().endsWith( ".xml" ); //$NON-NLS-1$

				if( acceptFile )
				{
					directoryContents.add( childFileOrFolder.getAbsolutePath() );
				}

				return acceptFile;
			}
		};
		
		try
		{
			// The array returned by listFiles is ignored, because the filter already gathered the
			// paths; if the folder cannot be listed, the list stays empty.
			fileObject.listFiles( filter );
			fDirectoryContents = directoryContents.toArray(new String[0]);
		}
		catch ( SecurityException e)
		{
			throw new DebugException( new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 0, e.getMessage(), null) ); //$NON-NLS-1$
		}
	}

	private AbstractMemoryMapRendering openBrowseDialog() throws DebugException {
		IBrowseDialogDelegate dialog = RSECommonPlugin.getRemoteBrowseDialog();
		
		String mappingFile = null;
		String encoding = null;
		if( dialog != null )
		{   // Remote Support is enabled.
			// Opens the dialog at the current profile, connection and folder.
			dialog.setInitialSelection( fProfile, fConnection, fFileName, fNeedsRefresh );
		
			if( dialog.open( false, new String[]{ "xml" } ) == Window.OK ) //$NON-NLS-1$
			{   
				mappingFile = dialog.getTempFileForSelection();

				if( mappingFile != null )
				{
					HashMap<String, Object> newPreferenceInfo = dialog.getSelectionInfo();
					IRemoteFileMgr fileManager = dialog.getFileManager();
					// Copies any further files the selected mapping file needs next to the path
					// returned by getTempFileForSelection.
					fileManager.copyRequiredExternalFiles(dialog.getSelectedFile(), mappingFile);
					
					// Remember the selected location
					String remoteFolderName = MemoryMapUtils.getFolderName( (String)newPreferenceInfo.get( RSEUtils.DIRECTORY ) );
					fProfile = (String)newPreferenceInfo.get( RSEUtils.PROFILE );
					fConnection = (String)newPreferenceInfo.get( RSEUtils.CONNECTION );
					fFileName = remoteFolderName;
					fIsRemote = (Boolean)newPreferenceInfo.get( "is_remote" ); //$NON-NLS-1$
					encoding = fileManager.getSystemEncoding( fProfile, fConnection, fFileName );
				}
				// A local file picked through the browse dialog is read as ISO-8859-1, the same as
				// in the FileDialog branch.
				if( !fIsRemote )
				{
					encoding = "ISO-8859-1"; //$NON-NLS-1$
				}
			}
		}
		else 
		{
			//The remote browse dialog is not available, fall back to a local file dialog.
			if( isRemote() )
			{
				//Notify user that the remote browse plug-in is missing.
				String message = NLS.bind( RSEMessages.RequiredPluginNotFound, "com.ibm.debug.pdt.remotebrowse" ); //$NON-NLS-1$
				fProfile = null;
				fConnection = null;
				fFileName = MemoryMapUtils.getDefaultMapLocation();
				MessageDialog.openError( MemoryMapPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell(),
						RSELabels.GenericError, message.toString() );
			}
			
			// Show file dialog to select mapping file
			FileDialog fileDialog = new FileDialog( 
					MemoryMapPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.NONE);
			// getId returns fFileName, so the dialog opens in the last chosen folder.
			fileDialog.setFilterPath( getId() );
			fileDialog.setFilterExtensions( new String[]{ "*.xml" } ); //$NON-NLS-1$
			mappingFile = fileDialog.open();

			if( mappingFile != null )
			{	// File was selected.
				// Only the folder is remembered, not the chosen file.
				fFileName = MemoryMapUtils.getFolderName( mappingFile );
				fConnection = null;
				fProfile = null;
				fIsRemote = false;
			}
			encoding = "ISO-8859-1"; //$NON-NLS-1$
		}
		
		// Set on every path that returns normally, including cancel.
		fNeedsRefresh = true;
		
		//No need to bubble-up anything, user cancelled the UI.
		if( mappingFile == null )
			return null;
		
		// The folder is persisted, while the recent list records the full path returned by the
		// dialog.
		savePreferences( fProfile, fConnection, fIsRemote, fFileName );
		fBindingProvider.updateRecentlySelectedMappingFilesList( new Memento( fProfile, fConnection, fIsRemote, mappingFile ) );
		// The rendering id is the file's short name from MemoryMapUtils.getFileName.
		AbstractMemoryMapRendering memoryMapRendering = new MemoryMapRendering(
				MemoryMapUtils.getFileName( mappingFile ), 
				new File( mappingFile ) );
		memoryMapRendering.setEncoding( encoding );
		return memoryMapRendering;
	}

	private void savePreferences( String profile, String connection, boolean isRemote, String fileName )
	{		
		IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
				
		// Null profile or connection is stored as an empty string; these keys, including the
		// "ibmm" spelling, must match the ones read in getRemoteFileList and in
		// MemoryMapRenderingFile.setRemote.
		store.setValue( "com.ibm.debug.memorymap.profile_name", ( profile == null ) ? "" : profile ); //$NON-NLS-1$ //$NON-NLS-2$
		store.setValue( "com.ibmm.debug.memorymap.conn_name", ( connection == null ) ? "" : connection); //$NON-NLS-1$ //$NON-NLS-2$
		store.setValue( "map_location_is_remote", isRemote ); //$NON-NLS-1$
		store.setValue( "com.ibm.debug.memorymap.memoryMapLocation", fileName ); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.debug.pdt.ui.IOrderableMemoryRenderingType#getOrdinal()
	 */
	public int getOrdinal() {
		// Ordered just ahead of the mapping file entries
		return super.getOrdinal() - 1;
	}
}
