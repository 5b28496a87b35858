package com.ibm.debug.pdt.codecoverage.internal.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Class that generate a zip file that contains all cc data files and optional source files.
 */
public class CCZipExporter
{
	private static final int BUFFER_SIZE = 1024 * 4;
	private static final String SRC_DIR = "src/"; //$NON-NLS-1$
	private File           fZipFile;
	private ZipOutputStream fOutputStream;
	/**
	 * One 4 KB buffer is reused for every entry, so one exporter must not run concurrently.
	 */
	private byte[]         fBuffer = new byte[BUFFER_SIZE];
	private ArrayList<File> fDataFiles = new ArrayList<File>();
	private File[]          fSourceFiles = null;
	
	/**
	 * Constructor for CCZipExporter.
	 * @param zipFile file name
	 */
	public CCZipExporter(File zipFile)
	{
		this.fZipFile = zipFile;
	}

	/**
	 * Add one data file for exporting.
	 * @param dataFile the data file
	 */
	public void addDataFile(File dataFile)
	{
		if (dataFile != null)
		{
			fDataFiles.add(dataFile);
		}
	}
	
	public void setViewFileFolder(String viewFileFolder)
	{
		File vfFolder = new File(viewFileFolder);
		if (!vfFolder.isDirectory()) // may be a workspace path
		{
			IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
	        IContainer folder = wsRoot.getFolder(new Path(viewFileFolder));
			// getLocation is null when the folder cannot be mapped to the local file system. The
			// name is then kept as given.
			IPath folderPath = folder.getLocation();
			if (folderPath != null)
			{
				viewFileFolder = folderPath.toOSString();
				vfFolder = new File(viewFileFolder);
			}
		}
		
		// If neither form is a directory, any earlier source list is kept. Only immediate children
		// are listed, and all go flat under "src/".
		if (vfFolder.isDirectory())
		{
			File[] sourceFiles = vfFolder.listFiles();
			this.fSourceFiles = sourceFiles;
		}
	}

	/**
	 * Start the zip generation.
	 * @throws Exception exceptions
	 */
	public void run() throws Exception
	{
		try
		{
			fOutputStream = new ZipOutputStream(new FileOutputStream(fZipFile));
			
			if (fSourceFiles != null && fSourceFiles.length > 0)
			{
				if (fDataFiles.size() > 0)
				{
					File dataFile = fDataFiles.get(0);
					// This runs before any data file is written, so whatever it changes in the
					// first data file goes into the archive.
					CCUtilities.resetViewFileFolder(dataFile, "src", false); //$NON-NLS-1$
				}
			}
			
			for (int i = 0; i < fDataFiles.size(); i++)
			{
				File dataFile = fDataFiles.get(i);
				// Entries use base names only. Two data files with the same name make
				// ZipOutputStream reject the duplicate entry.
				writeEntry(dataFile, dataFile.getName());
			}
	
			if (fSourceFiles != null && fSourceFiles.length > 0)
			{
				// The trailing '/' makes this a directory entry.
				writeFolderEntry(SRC_DIR);
				for (File srcFile : fSourceFiles)
				{
					if (srcFile.isDirectory())
					{
						continue;
					}
					writeEntry(srcFile, SRC_DIR + srcFile.getName());
				}
			}
		}
		finally
		{
			try
			{
				// Close failures are ignored so they do not replace an exception from the body.
				if (fOutputStream != null)
				{
					fOutputStream.close();
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * Write a directory entry in the zip file.
	 * @param folderName folder name
	 * @throws IOException
	 */
	private void writeFolderEntry(String folderName) throws IOException
	{
		ZipEntry entry = new ZipEntry(folderName);
		fOutputStream.putNextEntry(entry);
		fOutputStream.closeEntry();
	}

	/**
	 * Write one entry to the zip file.
	 * @param file the input file
	 * @param entryPath the zip entry path
	 * @throws IOException
	 */
	private void writeEntry(File file, String entryPath) throws IOException
	{
		ZipEntry entry = new ZipEntry(entryPath);
		fOutputStream.putNextEntry(entry);
		int n = 0;
		FileInputStream fis = new FileInputStream(file);
		try
		{
			// read returns -1 at end of file.
			while ((n = fis.read(fBuffer)) > 0)
			{
				fOutputStream.write(fBuffer, 0, n);
			}
		}
		finally
		{
			fis.close();
		}
		fOutputStream.closeEntry();
	}
}
