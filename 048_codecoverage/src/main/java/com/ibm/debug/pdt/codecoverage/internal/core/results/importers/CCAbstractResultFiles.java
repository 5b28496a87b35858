package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCAbstractImportInput;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * CCAbstractResultFiles - A helper class used to encapsulate the data file and source directory picked
 * by the user for an import.
 */
public abstract class CCAbstractResultFiles extends CCAbstractImportInput
{
	// The results file and associated zip entry if necessary.
	private File fDataFile;
	private ZipEntry fDataFileZipEntry;

	// The source directory and an associated zip entry, if necessary.
	private File fSourceDirectory;
	private ZipEntry fSourceDirZipEntry;

	// Whether the result files are contained in a zip.
	private boolean fZipped = false;

	/**
	 * Construct an import input with the specified name and import path.
	 */
	public CCAbstractResultFiles(String name, String importPath)
	{
		super(name, importPath, false);
	}

	@Override
	public void dispose()
	{
		// Only file references are held; the importers open and close the files themselves.
	}

	@Override
	public String toString()
	{
		// Placeholder text shown when no data file has been set.
		if (fDataFile == null)
			return "!NULL!"; //$NON-NLS-1$
		return fDataFile.toString();
	}

	public void setSourceDirectory(File sourceDirectory)
	{
		fSourceDirectory = sourceDirectory;
	}

	public void setSourceDirZip(File zipFile, ZipEntry zipEntry)
	{
		// For a zipped source, the source directory field holds the zip file itself and the entry
		// locates the directory inside it. This does not set fZipped, so isZipped reflects only
		// the data file.
		this.setSourceDirectory(zipFile);
		fSourceDirZipEntry = zipEntry;
	}

	/**
	 * @return the path to the source directory
	 */
	public File getSourceDirectory()
	{
		return fSourceDirectory;
	}

	/**
	 * @return the entry to the source directory (if it resides in a zip file)
	 */
	public ZipEntry getSourceDirZipEntry()
	{
		return fSourceDirZipEntry;
	}

	/**
	 * @return true if the result files resides in a zip file, false otherwise
	 */
	public boolean isZipped()
	{
		return fZipped;
	}

	/**
	 * @return the path to the data file
	 */
	public File getDataFile()
	{
		return fDataFile;
	}

	public void setDataFile(File dataFile)
	{
		fDataFile = dataFile;
		// Any call marks the input valid for import, including a call with null.
		this.setValidForInput(true);
	}

	/**
	 * @return the entry to the data file (if it resides in a zip file)
	 */
	public ZipEntry getDataFileZipEntry()
	{
		return fDataFileZipEntry;
	}

	public void setDataZipFile(File zipFile, ZipEntry zipEntry)
	{
		// Set before setDataFile so that the zipped state is in place when the input becomes
		// valid.
		fZipped = true;
		this.setDataFile(zipFile);
		fDataFileZipEntry = zipEntry;
	}

	/**
	 * Return the default testcase ID, based on the data file.
	 * The testcase ID is the name of the data file, minus the extension.
	 * 
	 * @return the default testcase ID
	 */
	public String getDefaultTestcaseID()
	{
		if (fDataFile != null)
		{
			String fileName = fDataFile.getName();
			// Only the last dot counts: "suite.run1.xml" gives "suite.run1", "results" is returned
			// whole, and ".profile" gives an empty ID.
			int dot = fileName.lastIndexOf('.');
			if (dot < 0)
			{
				return fileName;
			}
			return fileName.substring(0, dot);
		}
		return "!NULL!"; //$NON-NLS-1$
	}
}
