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
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class CLCoverageZip
{
	/**
	 * fZipFile is opened in the constructor and closed at the end of unzip, or in the constructor if it holds no data file.
	 */
	final private File fFile;
	private ZipFile fZipFile = null;
	private String fName = null;
	private IFolder fRootPath = null;
	private File fDataFile; //The data file unzipped from the clcoveragezip
	private boolean fLinkToDefaultLocation = false;
	

	/**
	 * @param file zip file containing code coverage report
	 * @throws CLCoverageZipException if the zip file is invalid 
	 */
	public CLCoverageZip(File file) throws CLCoverageZipException
	{
		this(file, false);
	}
	
	/**
	 * @param file zip file containing code coverage report
	 * @param linkToDefaultLocation whether or not to use the default location (plugin state area) for the output directory
	 * @throws CLCoverageZipException if the zip file is invalid 
	 */
	public CLCoverageZip (File file, boolean linkToDefaultLocation) throws CLCoverageZipException
	{
		fFile = file;
		fLinkToDefaultLocation = linkToDefaultLocation;
		
		try
		{
			fZipFile = new ZipFile(fFile);
			// Zips with no ".clcoveragedata" entry are rejected here. fName comes from the first
			// such entry.
			fName = isValidCoverageZip(fZipFile);
			if (fName == null)
			{
				try
				{
					fZipFile.close();
				}
				catch (IOException e)
				{
					//ignore any errors
				}
				throw new CLCoverageZipException(Labels.bind(Labels.CoverageImportWizardPage_zip_import_error_no_datafile,
						fFile.getAbsolutePath()), null);
			}
		}
		catch (IOException ioe)
		{		
			// I/O failures, including a file that is not a zip, are wrapped.
			throw new CLCoverageZipException(ioe);
		}		
	}
	
	/**
	 * Return null if the this is NOT a valid coverage zip file. 
	 * Returns a non-null string if this IS a valid coverage zip file.
	 * 
	 * @param file
	 * @return name of the coverage zip, null if it wasn't a valid coverage zip
	 */
	public static String isValidCoverageZip(ZipFile file)
	{
		if(file != null)
		{
			for(Enumeration<? extends ZipEntry> entries = file.entries(); entries.hasMoreElements();)
			{
				ZipEntry entry = entries.nextElement();
				// The suffix match ignores case. For example, "out/Prog.CLCoverageData" yields
				// "Prog".
				if(entry.getName().toLowerCase().endsWith(".clcoveragedata")) //$NON-NLS-1$
				{
					return new Path(entry.getName()).removeFileExtension().lastSegment();	
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Unzips the data file contained within a .zip file imported via the UI. 
	 * @param monitor
	 * @return File of the unzipped datafile
	 * @throws CLCoverageZipException
	 */
	public File unzip(IProgressMonitor monitor) throws CLCoverageZipException
	{
		if (monitor == null)
		{
			monitor = new NullProgressMonitor();
		}
		
		// Progress monitor will increment for 
		// 1. initializing the root path, 
		// 2. each entry processed in the zip file, 
		// 3. finishing up ...
		monitor.beginTask("", (fZipFile != null ? (fZipFile.size() * 10 + 30) : 1)); //$NON-NLS-1$
		
		try
		{
			monitor.worked(10);
			initializeUnzipRootPath();
			monitor.worked(10);
			// Returns null without extracting when no root folder was set.
			if (fRootPath == null)
			{
				return null;
			}
						
			extractZipContents(monitor);
			// fDataFile is set only by a non-directory entry with the data suffix.
			if (fDataFile == null)
			{
				return null;
			}
			CCUtilities.resetViewFileFolder(fDataFile, null, false);
			
			monitor.worked(10);
			return fDataFile;			
		}
		catch (Exception ex)
		{
			// Any failure, including an entry that escapes the root folder, is wrapped.
			throw new CLCoverageZipException(ex);
		}
		finally
		{
			// The zip is always closed here, so a second unzip on the same instance fails on the
			// closed ZipFile.
			if (fZipFile != null)
			{
				try
				{
					fZipFile.close();
				}
				catch (IOException e)
				{
					//ignore any errors
				}
			}
			
			monitor.done();
		}	
	}
	
	//TODO Consider returning an IResultAdapter as we have all the information here.
	/**
	 * Imports code coverage information from a .zip and opens it in the Code Coverage Results view
	 * @param monitor IProgressMonitor
	 * @return true if a data file was found and imported, false otherwise
	 */
	public boolean importFromZip(IProgressMonitor monitor) throws CLCoverageZipException
	{
		File dataFile = unzip(monitor);
		if (dataFile != null)
		{	
			// fromFile is true because the data file came out of a zip.
			CLCoverageUIUtils.importCoverageDataFile(dataFile, true);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Iterates over the contents of the zip file and extracts it to the file system (IFiles within the project).
	 */
	private void extractZipContents(IProgressMonitor monitor) throws IOException, CoreException
	{
		if (fZipFile != null)
		{
			for (Enumeration<? extends ZipEntry> entries = fZipFile.entries(); entries.hasMoreElements();)
			{
				ZipEntry entry = entries.nextElement();
				extractZipEntry(entry);
				monitor.worked(10);
			}
		}
	}
	
	/**
	 * Extracts the given entry, whether it is a folder or file, creating workspace resources accordingly
	 * @param entry
	 */
	private void extractZipEntry(ZipEntry entry) throws CoreException, IOException
	{
		String entryName = entry.getName();
		IPath entryPath = getEntryPath(entryName);
		if (entry.isDirectory())
		{
			//create the folder so that the empty folder can be imported via search path
			IFolder folderEntry = fRootPath.getFolder(entryPath);
			if (!folderEntry.exists())
			{
				folderEntry.create(true, true, null);
			}
		}
		else
		{
			InputStream is = fZipFile.getInputStream(entry);
			IFile entryFile = fRootPath.getFile(entryPath);
			// An existing file is replaced by deleting and recreating it.
			if (entryFile.exists())
			{
				entryFile.delete(true, null);
			}
			entryFile.create(is, true, null);
			is.close();
			
			// UTF-8 is set on every extracted file after creation.
			entryFile.setCharset("UTF-8", new NullProgressMonitor()); //$NON-NLS-1$
			if (entryName.toLowerCase().endsWith(".clcoveragedata")) //$NON-NLS-1$
			{
				// If several entries carry the data suffix, the last one extracted becomes
				// fDataFile.
				fDataFile = entryFile.getLocation().toFile();
			}
		}	
	}
	
	/**
	 * Resolves the name of a zip entry to a path relative to the root folder, making sure
	 * that the entry stays within the root folder.
	 * @param entryName name of the zip entry
	 * @return path of the entry relative to the root folder
	 * @throws IOException if the entry resolves to a location outside the root folder
	 */
	private IPath getEntryPath(String entryName) throws IOException
	{
		IPath rootPath = fRootPath.getFullPath();
		// Path normalises ".." segments, so for root /P/CC_unzips/r, "a/b.txt" resolves inside the
		// root, while "../../x" falls outside it and is rejected.
		IPath resolvedPath = rootPath.append(new Path(entryName));
		if (!rootPath.isPrefixOf(resolvedPath))
		{
			throw new IOException("Invalid zip entry: " + entryName); //$NON-NLS-1$
		}
		// Returns the path relative to the root, for example "a/b.txt".
		return resolvedPath.removeFirstSegments(rootPath.segmentCount());
	}
	
	/**
	 * Access this handler's report stored in the temp files project, and create a folder inside the temp files
	 * project which represents this report's location in the filesystem.
	 */
	private void initializeUnzipRootPath() throws CoreException
	{
		IPath path = new Path(fFile.getAbsolutePath());
		// Only the zip's file name is kept, without its directory.
		path = new Path(path.lastSegment());
		String resultFolderName = null;
	
		// If the name was not resolved when the archive was being parsed,
		// use the lastSegment of the path without the file extension.
		if (fName == null)
		{		
			fName = path.removeFileExtension().toOSString();
		}
		
		resultFolderName = fName;
		
		// Create a folder for the unzipped files in the RSE temp folder
		fRootPath = (IFolder) CLCoverageUIUtils.getRSETempFolderPath(resultFolderName, fLinkToDefaultLocation).getParent();	
	}
}
