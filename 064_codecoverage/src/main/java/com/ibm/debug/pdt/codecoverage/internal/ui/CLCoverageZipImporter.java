package com.ibm.debug.pdt.codecoverage.internal.ui;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.rse.core.SystemResourceManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This is the zip utility used to import a previously created code coverage zip file.
 * The method run() will extract the zip contents, add a coverage launch to the history
 * and open a coverage report in the views.
 */
public class CLCoverageZipImporter {

	private File fFile;
	private ZipFile fZipFile;
	private static final String IMPORTS = "ccimports"; //$NON-NLS-1$
	private IFolder fRootPath = null;
	private Shell fShell;
	private File fDataFile;
	
	/**
	 * The shell parents the error dialogs. The file only has to be readable as a zip; its name
	 * also names the import folder.
	 */
	public CLCoverageZipImporter(File file, Shell shell) {
		fFile = file;
		fShell = shell;
	}
	
	/**
	 * Run a zip import of the file previously specified in the constructor.
	 * If this has succeeded (true will be returned)
	 * then a coverage report will be opened based on the extracted data.
	 *
	 * @return true if run() succeeded, false otherwise.
	 */
	public boolean run() {
		boolean success = true;
			
		try {
			
			// The validity check runs before any workspace folder is created, so a zip without
			// coverage data leaves nothing behind.
			fZipFile = new ZipFile(fFile);
			if (!isValidCoverageZip()) {
				openError(Labels.CoverageImportWizardPage_zip_import_error_title, 
						Labels.bind(Labels.CoverageImportWizardPage_zip_import_error_no_datafile, fFile.getAbsolutePath()), null);
				return false;
			}
			
			initializeUnzipRootPath();
			
			// If the unzip folder is null then we were unable to initialize
			// the project for the unzipped data to live in
			if (fRootPath == null) {
				return false;
			}
				
			extractZipContents();
			
			// If the data file is null at this point, then something went wrong
			if (fDataFile == null) {
				return false;
			}
				
			// The trailing separator is part of the prefix handed to resetViewFileFolder.
			String workspaceRelativePath = fRootPath.getLocation().toOSString() + File.separator;			
			CCUtilities.resetViewFileFolder(fDataFile, workspaceRelativePath, true);
			CLCoverageUIUtils.importCoverageDataFile(fDataFile, true);
			
		} catch (Exception ioe) {
			success = false;
			openError(Labels.CoverageImportWizardPage_zip_import_error_title, Labels.bind(Labels.CoverageImportWizardPage_zip_import_error_unzip_problem, fFile.getAbsolutePath()),
						ioe);
		} finally {
				// The finally block closes the zip on every path, including the early returns and
				// the error path.
				if (fZipFile != null) {	
					try {
						// A failure to close is ignored and does not change the returned result.
						fZipFile.close();
						} catch (IOException e) {
					}
				}
		}
		return success;
	}
	
	/**
	 * Gets the import zip file identifier. This will be the name of the user
	 * selected zip file without the trailing .zip extension.
	 *
	 * @return The identifier
	 */
	private String getIdentifier() {
		// Example: "results.zip" gives "results". A name that starts with ".zip" has the suffix at
		// index 0, so the full name is kept.
		String fileName = fFile.getName();
		int suffixIndex = fileName.lastIndexOf(".zip"); //$NON-NLS-1$
		if (suffixIndex > 0) {
			return fileName.substring(0, suffixIndex);
		}
		return fileName;
	}
	
	/**
	 * Checks if the selected zip file contains a code coverage data file.
	 *
	 * @return <code>true</code> If the zip file is a valid coverage zip file, false otherwise
	 */
	private boolean isValidCoverageZip() {
		// Matching is by suffix only, so a data file inside a nested directory of the zip also
		// counts.
		Enumeration<? extends ZipEntry> entries = fZipFile.entries();
		
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			if (entry.getName().endsWith(".clcoveragedata")) { //$NON-NLS-1$
				return true;
			}	
		}
		return false;
	}
	
	/**
	 * Extracts the zip contents into the temporary coverage import project
	 * that was initialized.
	 *
	 * @throws IOException
	 * @throws CoreException
	 */
	private void extractZipContents() throws IOException, CoreException {
		// Entries are extracted in zip order. Any entry that fails the root check aborts the rest
		// of the import with an IOException.
		Enumeration<? extends ZipEntry> entries = fZipFile.entries();		
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			extractZipEntry(entry);
		}
	}
	
	/**
	 * Extracts a zip entry to the workspace project.
	 *
	 * @param entry the current {@link ZipEntry}
	 *
	 * @throws CoreException
	 * @throws IOException
	 */
	private void extractZipEntry(ZipEntry entry) throws CoreException, IOException {
		String entryName = entry.getName();
		if (entry.isDirectory()) {		
			// Each resource is checked against the import folder before it is created.
			IFolder folderEntry = fRootPath.getFolder(entryName);		
			checkInsideRoot(folderEntry, entryName);
			folderEntry.create(true, true, null);
		} else {		
			IFile entryFile = fRootPath.getFile(new Path(entryName));
			checkInsideRoot(entryFile, entryName);
			InputStream is = fZipFile.getInputStream(entry);					
			entryFile.create(is, true, null);
			is.close();			
			// If the zip holds several data files, the last one extracted is the one used.
			if (entryName.endsWith(".clcoveragedata")) { //$NON-NLS-1$
				fDataFile = entryFile.getLocation().toFile();
			}
		}
	}	
	
	/**
	 * Ensures that the resource for a zip entry lies within the import folder.
	 */
	private void checkInsideRoot(IResource resource, String entryName) throws IOException {
		// Rejects entries whose path resolves outside the import folder, for example a name that
		// starts with "../".
		if (!fRootPath.getFullPath().isPrefixOf(resource.getFullPath())) {
			throw new IOException("Invalid zip entry: " + entryName); //$NON-NLS-1$
		}
	}
	
	/**
	 * Initializes a workspace project based of the selected zip file name.
	 * The directory where the zip contents will be imported is in the
	 * folder <code>ccimports</code> in the workspace directory
	 *
	 * @throws CoreException
	 */
	private void initializeUnzipRootPath() throws CoreException {		
		// Every step either succeeds or throws CoreException. fRootPath is assigned only at the
		// end.
		IProject remoteTempProject = SystemResourceManager.getRemoteSystemsTempFilesProject();
		// If the temp-file project doesn't exist in the workspace, create it
		if (!remoteTempProject.exists()) {
			remoteTempProject.create(null);
			remoteTempProject.open(null);
			remoteTempProject.setHidden(true);
		}
		// Under the RSE temp files project, see if the ccimports folder exists
		IFolder importFolder = remoteTempProject.getFolder(IMPORTS);
		if (!importFolder.exists()) {
			// Created once and shared by every import.
			importFolder.create(true, true, null);	
		}				
		// Under the ccimports folder create a folder with the name of the selected zip file
		// eg myZipFile
		String id = getIdentifier(); 
		IFolder rootPath = importFolder.getFolder(id);			
		
		// If the rootPath already exists, create an alternative name until  
		// one is used that doesn't already exist in the ccimports directory
		if (rootPath.exists()) {	
			// Example: if "results" and "results_1" exist, the loop stops at "results_2", the
			// first free suffix.
			int index = 0;			
			do {
				index++;
				rootPath = importFolder.getFolder(id + "_" +  String.valueOf(index)); 		 //$NON-NLS-1$
			} while (rootPath.exists());
		}
		rootPath.create(true, true, null);		
		fRootPath = rootPath;			
	}
	/**
	 * Open a dialog with an error message
	 */
	private void openError(final String title, final String message, final Throwable exception) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		Display display = workbench.getDisplay();
        if (!display.isDisposed()) {
        	// syncExec shows the dialog on the display thread even when run() is called from
        	// another thread. Once the display is disposed, no error is shown.
        	display.syncExec(
        		new Runnable() {
        			public void run() {
        				Status status = new Status(IStatus.ERROR, "com.ibm.debug.pdt.codecoverage.ui", message, exception); //$NON-NLS-1$
        				ErrorDialog.openError(fShell, title, null, status);
        			}
			    }
			);
		}
	}
}
