/*
 * Reads and extracts a coverage results zip. The constructor opens the zip only to classify it by
 * the first entry whose name ends in ".clcoveragedata" (CCRAW) or "ccdata" (CCDATA), and throws if
 * no entry matches. unzip extracts every entry into a workspace folder named after the zip,
 * rejects entries whose paths leave that folder, and records the extracted .clcoveragedata file,
 * which it then returns. importFromZip skips extraction and gives the zip file to a result
 * location. fName is derived on the first unzip and reused afterwards.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class CLCoverageZip {
	public static enum COVERAGE_TYPE {
		CCDATA, CCRAW, INVALID
	}

	private final File fFile;
	private String fName = null;
	/**
	 * Set only when a .clcoveragedata entry is written, so unzip returns null for a zip without
	 * one.
	 */
	private File fDataFile = null;
	/**
	 * Chooses between the linked folder and the plain unzip folder that ResultsViewUtilities
	 * supplies.
	 */
	private boolean fLinkToDefaultLocation = false;
	private COVERAGE_TYPE fCoverageType;

	public CLCoverageZip(File file) throws CLCoverageZipException {
		this(file, false);
	}

	public CLCoverageZip(File file, boolean linkToDefaultLocation) throws CLCoverageZipException {
		fFile = file;
		fLinkToDefaultLocation = linkToDefaultLocation;
		
		// For an imported CodeCov results Zip, the zip will have a .ccdata file while the zipped
		// CLCoverage results will have a .clcoveragedata file.
		try (ZipFile zipFile = new ZipFile(fFile)) {
			// The zip is closed again by try-with-resources; extraction reopens it later from
			// fFile.
			fCoverageType = getCoverageType(zipFile);
			
			if( fCoverageType == COVERAGE_TYPE.INVALID) {
				throw new CLCoverageZipException(Labels.bind(Labels.COVERAGEIMPORTWIZARDPAGE_ZIP_IMPORT_ERROR_NO_DATAFILE, fFile.getAbsolutePath()), null);
			}
		} catch (IOException ioe) {
			// A file that cannot be opened as a zip ends up here as a wrapped IOException.
			throw new CLCoverageZipException(ioe);
		}
	}

	private static COVERAGE_TYPE getCoverageType(ZipFile zipFile) {
		if (zipFile != null) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// The first matching entry in zip order decides, and names are lowercased first.
				// The "ccdata" test has no leading dot, so any name ending in those six letters
				// matches.
				if(entry.getName().toLowerCase().endsWith(".clcoveragedata")) { //$NON-NLS-1$
					return COVERAGE_TYPE.CCRAW;
				}else if(entry.getName().toLowerCase().endsWith("ccdata")){ //$NON-NLS-1$
					return COVERAGE_TYPE.CCDATA;
				}

			}
		}
		return COVERAGE_TYPE.INVALID;
	}

	public static boolean isValidCoverageZip(ZipFile file) {
		if (getCoverageType(file) != COVERAGE_TYPE.INVALID) {
			return true;
		}
		else {
			return false;
		}
	}

	public File unzip(IProgressMonitor monitor) throws CLCoverageZipException {
		if (monitor == null) {
			// A null monitor is replaced so that the beginTask and done calls need no null checks.
			monitor = new NullProgressMonitor();
		}
		
		monitor.beginTask("Unzip cc results", IProgressMonitor.UNKNOWN); //$NON-NLS-1$

		try {
			IFolder rootPath = getUnzipRootPath(fFile, fLinkToDefaultLocation);

			if (rootPath == null) {
				// No target folder means nothing is extracted and the caller gets null.
				return null;
			}

			// Extract the contents of the zip into the specified folder
			extractZipContents(fFile, rootPath);

			if (fDataFile == null) {
				return null;
			}
			
			// Reached only after a .clcoveragedata file has been extracted.
			ResultViewImportExportUtils.resetViewFileFolder( fDataFile, null, false);
									
		}	catch (Exception e) {
			// Any failure, including an entry that lies outside the target folder, is wrapped
			// here; monitor.done still runs in the finally block.
			throw new CLCoverageZipException(e);
		}
		finally {
			monitor.done();
		}

		return fDataFile;
	}

	public void importFromZip(IProgressMonitor monitor, IResultLocation location) throws CLCoverageZipException {
		// Allow data producers to import directly from the zip
		location.importResultToLocation(fFile);
	}

	/**
	 * Entries are extracted one at a time; an exception stops the loop and leaves the entries
	 * written so far in place.
	 */
	private void extractZipContents(File file, IFolder rootFolder) throws IOException, CoreException {
		try (ZipFile zipFile = new ZipFile(file)) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				extractZipEntry(zipFile, entry, rootFolder);
			}
		}
	}

	private void extractZipEntry(ZipFile zipFile, ZipEntry entry, IFolder rootFolder) throws CoreException, IOException {
		String entryName = entry.getName();

		if (entry.isDirectory()) {
			// Create the folder if we don't already have it
			IFolder folderEntry = rootFolder.getFolder(entryName);
			// Directory entries go through the same containment check before any folder is
			// created.
			checkEntryLocation(rootFolder, folderEntry.getFullPath(), entryName);

			if (!folderEntry.exists()) {
				folderEntry.create(true, true, null);
			}
		}
		else {
			// Create the file, replacing any existing one
			IFile entryFile = rootFolder.getFile(new Path(entryName));
			checkEntryLocation(rootFolder, entryFile.getFullPath(), entryName);
			// Parent folders are created explicitly because a zip may list a file without listing
			// its directories.
			createMissingFolders(entryFile.getParent());
			InputStream is = zipFile.getInputStream(entry);

			if (entryFile.exists()) {
				// IFile.create fails when the file already exists, so any old copy is deleted
				// first.
				entryFile.delete(true, null);
			}

			entryFile.create(is, true, null);
			// Every extracted file gets the UTF-8 charset, whatever its type.
			entryFile.setCharset("UTF-8", new NullProgressMonitor()); //$NON-NLS-1$

			// Identify the .clcoveragedata file we imported
			if (entryName.toLowerCase().endsWith(".clcoveragedata")) { //$NON-NLS-1$
				// If several entries match, the last one extracted becomes the returned data file.
				fDataFile = entryFile.getLocation().toFile();
			}
			
		}
	}

	private static void createMissingFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			// Recursion creates the outermost missing folder first. It stops at a project or the
			// workspace root, because neither is an IFolder.
			createMissingFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	private static void checkEntryLocation(IFolder rootFolder, IPath entryPath, String entryName) throws IOException {
		IPath rootPath = rootFolder.getFullPath();
		// The entry must lie strictly below the root. With root /P/res, the entry "../x" resolves
		// to /P/x and is rejected because the root is not its prefix. An empty entry name resolves
		// to /P/res itself and is rejected because it has no extra segment.
		if (!rootPath.isPrefixOf(entryPath) || entryPath.segmentCount() <= rootPath.segmentCount()) {
			throw new IOException("Zip entry is outside of the target folder: " + entryName); //$NON-NLS-1$
		}
	}

	private IFolder getUnzipRootPath(File file, boolean linkToDefaultLocation) throws CoreException {
		IPath path = new Path(file.getAbsolutePath());
		// Only the file name is kept: /tmp/run1.zip becomes run1.zip, which becomes run1 once the
		// extension is removed.
		path = new Path(path.lastSegment());
		String resultFolderName = null;
		// fName is computed once, so later calls reuse the same folder name.
		if (fName == null) {
		    // default to file name
		    path = path.removeFileExtension();
		    fName = path.toOSString();
		}
		resultFolderName = fName;

		if (linkToDefaultLocation) {
			return ResultsViewUtilities.getProjectLinkedFolder(resultFolderName);
		}
		else {
			return ResultsViewUtilities.getProjectUnzipFolder(resultFolderName);
		}
	}
}
